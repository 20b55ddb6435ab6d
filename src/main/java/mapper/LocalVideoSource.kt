package mapper

import app.webrtc2.ICaptureManager
import app.webrtc2.MediaSource
import org.webrtc.VideoSink

/**
 * The own camera video as a [MediaSource] for the screens: renderers attach to it, and it passes
 * them to the capturer in use (the preview sink of the capture manager).
 */
class LocalVideoSource : MediaSource {
    private var capture: ICaptureManager? = null
    private var sink: VideoSink? = null

    /** The capturer whose frames are shown; null while the camera is off. */
    fun setCapture(capture: ICaptureManager?) {
        if (this.capture === capture) return
        this.capture?.setPreviewSink(null)
        this.capture = capture
        capture?.setPreviewSink(sink)
    }

    override fun addSink(sink: VideoSink) {
        this.sink = sink
        capture?.setPreviewSink(sink)
    }

    override fun removeSink(sink: VideoSink) {
        if (this.sink === sink) {
            this.sink = null
            capture?.setPreviewSink(null)
        }
    }
}
