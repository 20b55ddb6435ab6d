// Stands in for the person segmentation that the video filters take their mask from (a model this build does not
// have): it reads each camera frame's brightness (its I420 Y plane) into a grey bitmap of the frame's size and
// gives a mask of that size in which a pixel's person probability is its brightness.
package app.video.segmentation

import android.graphics.Bitmap
import android.graphics.Color
import org.webrtc.VideoFrame

class PersonSegmentation {
    private var mask = FloatArray(0)
    private var pixels = IntArray(0)
    private var bitmap: Bitmap? = null

    /** The mask and bitmap of [frame]; both are reused for the next frame of the same size. */
    fun segment(frame: VideoFrame): FilterParams {
        val i420 = frame.buffer.toI420()
        val width = i420.width
        val height = i420.height
        if (mask.size != width * height) {
            mask = FloatArray(width * height)
            pixels = IntArray(width * height)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        val luma = i420.dataY
        for (row in 0 until height) {
            for (column in 0 until width) {
                val value = luma.get(row * i420.strideY + column).toInt() and 0xFF
                mask[row * width + column] = value / 255f
                pixels[row * width + column] = Color.rgb(value, value, value)
            }
        }
        i420.release()
        val frameBitmap = bitmap!!.apply { setPixels(pixels, 0, width, 0, 0, width, height) }
        return FilterParams(mask, width, height, frameBitmap)
    }
}
