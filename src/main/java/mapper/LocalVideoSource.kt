/*
 * Routes one capturer's preview frames into this sink and switches capturers as the camera
 * changes.
 */
package mapper

import app.screenshare.data.VideoSink2
import app.webrtc2.ICaptureManager

/**
 * The own camera video as a source for the screens: it is the preview sink of the capturer in
 * use, and the renderers attached to it get that capturer's frames.
 */
class LocalVideoSource : VideoSink2() {
    private var capture: ICaptureManager? = null

    /** The capturer whose frames are shown; null while the camera is off. */
    fun setCapture(capture: ICaptureManager?) {
        // The same capturer again needs nothing, so it is not detached and reattached.
        if (this.capture === capture) return
        // The old capturer is unhooked first, so it stops feeding this sink.
        this.capture?.setPreviewSink(null)
        this.capture = capture
        capture?.setPreviewSink(this)
    }
}
