package net.evvotec.anymeeting.janus.data.datasource.android.webrtc.capture

import android.content.Context
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import video.config.CameraCapturerConfig
import video.config.CapturerConfig

/**
 * Captures the camera the config names (CameraCapturerConfig.cameraId) into the camera video
 * source; a null camera id stops capturing.
 */
class CameraCapturerManager(
    context: Context,
    eglBaseContext: EglBase.Context?,
    videoSource: VideoSource,
) : CapturerManagerBase(context, eglBaseContext, videoSource, "CameraCaptureThread") {

    override fun createCapturer(config: CapturerConfig): VideoCapturer? {
        val cameraId = (config as? CameraCapturerConfig)?.cameraId ?: return null
        val enumerator = Camera2Enumerator(context)
        if (cameraId !in enumerator.deviceNames) {
            throw IllegalArgumentException("Unknown camera $cameraId")
        }
        return enumerator.createCapturer(cameraId, object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(errorDescription: String?) {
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
