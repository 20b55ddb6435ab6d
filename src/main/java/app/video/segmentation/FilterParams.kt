package app.video.segmentation

import android.graphics.Bitmap

/**
 * What a video filter gets with each camera frame from the person segmentation: the [mask] of
 * person-probability values in [0, 1] (row by row, [maskWidth] x [maskHeight]; null or empty when no
 * person was found) and the frame as a [bitmap], which the blur filter blurs for the background.
 */
class FilterParams(
    val mask: FloatArray?,
    val maskWidth: Int,
    val maskHeight: Int,
    val bitmap: Bitmap,
)
