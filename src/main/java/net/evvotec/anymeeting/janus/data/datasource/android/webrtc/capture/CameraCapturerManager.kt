/*
 * Captures a camera into a WebRTC video source and runs an optional filter on its frames. A
 * VideoPublishProcessor is set as the source's processor when the manager is built. start either
 * swaps only the filter or restarts capture through the base class. After either path, it posts
 * the filter built by createFilter to the capture thread. release clears the filter before the
 * base release, and createCapturer makes a Camera2 capturer whose camera errors go to the errors
 * flow.
 */
package net.evvotec.anymeeting.janus.data.datasource.android.webrtc.capture

import android.content.Context
import app.gl.framebuffer.GlTextureFrameBuffer
import app.video.processing.BlurFilter
import app.video.processing.ImageBackgroundFilter
import app.video.processing.VideoFrameProcessor
import app.video.segmentation.PersonSegmentation
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.filter.VideoPublishProcessor
import net.evvotec.anymeeting.janus.data.model.peer.CapturerState
import net.evvotec.anymeeting.janus.data.model.settings.FilterType
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import video.config.CameraCapturerConfig
import video.config.CapturerConfig

/**
 * Captures the camera the config names (CameraCapturerConfig.cameraId) into the camera video
 * source; a null camera id stops capturing. The config's video filter goes on the captured frames
 * (the source's [VideoPublishProcessor]).
 */
class CameraCapturerManager(
    context: Context,
    eglBaseContext: EglBase.Context?,
    videoSource: VideoSource,
) : CapturerManagerBase(context, eglBaseContext, videoSource, "CameraCaptureThread") {

    /**
     * It is set on the source at construction, so the same processor outlives every start and
     * release of a capturer.
     */
    private val publishProcessor = VideoPublishProcessor(PersonSegmentation()).also { videoSource.setVideoProcessor(it) }

    /** The texture that the filters draw their frames into. */
    private val frameBuffer = GlTextureFrameBuffer()

    override suspend fun start(config: CapturerConfig) {
        val camera = config as? CameraCapturerConfig
        val running = currentConfig as? CameraCapturerConfig
        // Another filter for the camera that runs changes the frames' processor only.
        if (camera != null && running != null && capturerState.value != CapturerState.STOPPED &&
            camera.copy(filter = running.filter) == running
        ) {
            currentConfig = camera
        } else {
            super.start(config)
        }
        // With no capture thread handler left after start, no filter is applied.
        val handler = captureThreadHandler ?: return
        publishProcessor.cameraThreadHandler = handler
        // The processor gets the handler just above, and the swap itself runs on that thread. A
        // config that is not a camera config leaves the current filter unchanged.
        if (camera != null) handler.post { VideoPublishProcessor.applyFrameProcessor(publishProcessor, createFilter(camera)) }
    }

    /** The filter goes with the capturer, or at once when no capturer runs. */
    override fun release() {
        // The direct call runs only when captureThreadHandler is null, not when post returns
        // false.
        captureThreadHandler?.post { VideoPublishProcessor.applyFrameProcessor(publishProcessor, null) }
            ?: VideoPublishProcessor.applyFrameProcessor(publishProcessor, null)
        super.release()
    }

    /**
     * Each call builds a new filter, but all of them draw into the one shared frameBuffer. NONE
     * gives null, which clears the processor's filter.
     */
    private fun createFilter(config: CameraCapturerConfig): VideoFrameProcessor? = when (config.filter.type) {
        FilterType.BLUR -> BlurFilter(context, frameBuffer)
        FilterType.BACKGROUND, FilterType.BACKGROUND_CUSTOM ->
            ImageBackgroundFilter(context.applicationContext, config.filter, config.mirrorBackground, frameBuffer)
        FilterType.NONE -> null
    }

    override fun createCapturer(config: CapturerConfig): VideoCapturer? {
        // A non-camera config or a null cameraId gives no capturer.
        val cameraId = (config as? CameraCapturerConfig)?.cameraId ?: return null
        val enumerator = Camera2Enumerator(context)
        // An id the device does not list throws instead of returning null.
        if (cameraId !in enumerator.deviceNames) {
            throw IllegalArgumentException("Unknown camera $cameraId")
        }
        return enumerator.createCapturer(cameraId, object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(errorDescription: String?) {
                // Only camera errors are reported: the description is wrapped in a
                // CaptureStartError, and every other camera event is ignored.
                errors.tryEmit(
                    net.evvotec.anymeeting.janus.data.model.errors.CaptureStartError(IllegalStateException(errorDescription))
                )
            }

            override fun onCameraDisconnected() = Unit
            override fun onCameraFreezed(errorDescription: String?) = Unit
            override fun onCameraOpening(cameraName: String?) = Unit
            override fun onFirstFrameAvailable() = Unit
            override fun onCameraClosed() = Unit
        })
    }
}
