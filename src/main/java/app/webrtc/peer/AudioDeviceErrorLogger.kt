/*
 * Receives record and playback error callbacks from the WebRTC Java audio device module and writes
 * each as a warning through one logger tagged "Media connection". Every callback only logs: none
 * of them stops, retries or passes the failure on.
 */
package app.webrtc.peer

import org.webrtc.audio.JavaAudioDeviceModule
import net.evvotec.logger.LoggerFactory

class AudioDeviceErrorLogger : JavaAudioDeviceModule.AudioRecordErrorCallback,
    JavaAudioDeviceModule.AudioTrackErrorCallback {

    private val logger = LoggerFactory.createLogger("AudioDeviceErrorsCallback", "Media connection")

    override fun onWebRtcAudioRecordError(s: String?) =
        logger.w("onWebRtcAudioRecordError $s")

    override fun onWebRtcAudioRecordInitError(s: String?) =
        logger.w("onWebRtcAudioRecordInitError $s")

    override fun onWebRtcAudioTrackError(s: String?) =
        logger.w("onWebRtcAudioTrackError $s")

    override fun onWebRtcAudioTrackInitError(s: String?) =
        logger.w("onWebRtcAudioTrackInitError $s")

    /**
     * Start errors carry an error code as well as a message, and both go into one log line. A null
     * code or message prints as "null".
     */
    override fun onWebRtcAudioRecordStartError(
        audioRecordStartErrorCode: JavaAudioDeviceModule.AudioRecordStartErrorCode?,
        s: String?,
    ) {
        logger.w("onWebRtcAudioRecordStartError $audioRecordStartErrorCode $s")
    }

    override fun onWebRtcAudioTrackStartError(
        audioTrackStartErrorCode: JavaAudioDeviceModule.AudioTrackStartErrorCode?,
        s: String?,
    ) {
        logger.w("onWebRtcAudioTrackStartError $audioTrackStartErrorCode $s")
    }
}
