/*
 * Holds the own camera preview's state in two state flows: the capturer whose frames the preview
 * shows, and the size they are shown at. Each setter replaces the value and collectors of the
 * read-only views see the change.
 */
package net.evvotec.anymeeting.janus.features.media.video

import android.util.Size
import app.webrtc2.ICaptureManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import video.IVideoPreviewManager

/**
 * The own camera preview: which capturer's frames the preview shows and the size the screen
 * shows them at. Holds state only; the preview renderer attaches to the capturer.
 */
class VideoPreviewManager : IVideoPreviewManager {

    /**
     * Stays null until a size is set, and null clears it again; setting an equal value emits
     * nothing, because StateFlow drops equal values.
     */
    private val size = MutableStateFlow<Size?>(null)
    private val capture = MutableStateFlow<ICaptureManager?>(null)

    override val previewSize: StateFlow<Size?>
        get() = size

    override val previewCapture: StateFlow<ICaptureManager?>
        get() = capture

    override fun setPreviewSize(size: Size?) {
        this.size.value = size
    }

    override fun setPreviewCapture(capture: ICaptureManager?) {
        this.capture.value = capture
    }
}
