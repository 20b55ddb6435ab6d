package net.evvotec.anymeeting.meeting.ui.features.settings

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue
import app.resources.StringArrayRes
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.common.ui.dialog.ChooserMessage
import net.evvotec.anymeeting.common.ui.dialog.EditTextDialogData
import net.evvotec.anymeeting.common.ui.dialog.SingleChoiceDialogFragment
import net.evvotec.anymeeting.extensions.livedata.mapConsumableValue
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringArrayElementResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType
import net.evvotec.anymeeting.janus.data.model.settings.DenoiseLevel
import net.evvotec.anymeeting.janus.data.model.settings.FeatureState
import net.evvotec.anymeeting.janus.data.model.settings.VideoQuality
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper

/**
 * The in-meeting settings tab: the meeting's name, host and link (shared from the header row),
 * microphone volume, noise cancellation level, echo-loop detection, join-before-host (host only),
 * the mute sound prompt, and the developer rows (video quality, codec, video-streams factor).
 * Choices open a single-choice dialog whose answer comes back through [onDialogItemSelected].
 */
class MeetingSettingsViewModel(
    private val conferenceDataMapper: ConferenceDataMapper,
    private val ellaNixState: EllaNixState,
    meetingSessionState: MeetingSessionState
) : ViewModel(), SingleChoiceDialogFragment.Listener {

    private val joinInfo = ellaNixState.meetingJoinInfo

    val hostInfoVisible: LiveData<Boolean> = MutableLiveData(ellaNixState.isHost())

    val meetingName: LiveData<String> = joinInfo.mapLiveData { it?.title.orEmpty() }

    val meetingDescription: LiveData<StringWrapper> = joinInfo.mapLiveData {
        StringResourceWrapper(R.string.settings_meeting_host, it?.hostDisplayName.orEmpty())
    }

    val hostUrl: LiveData<String> = joinInfo.mapLiveData { it?.attendeeLoginUrl.orEmpty() }

    /** The invitation text to share (header row). */
    val shareLink = MutableLiveData<ConsumableValue<StringWrapper>>()

    /** Meeting info to copy to the clipboard; nothing on this screen sends it at the moment. */
    val shareInfo = MutableLiveData<ConsumableValue<StringWrapper>>()

    /** Short messages shown as toasts; nothing on this screen sends one at the moment. */
    val eventsLinkData = MutableLiveData<ConsumableValue<StringWrapper>>()

    /** A failed request of the meeting is shown as an alert. */
    val alertDialog: LiveData<ConsumableValue<AlertMessage>> =
        meetingSessionState.requestErrorEvent.mapConsumableValue {
            AlertMessage(message = R.string.error_no_internet)
        }

    /** Text-entry dialogs; nothing on this screen asks for text at the moment. */
    val editTextData = MutableLiveData<ConsumableValue<EditTextDialogData>>()

    val singleChoice = MutableLiveData<ConsumableValue<ChooserMessage>>()

    /** Noise cancellation: shown when the meeting has the feature. */
    val noiseCancellationVisible: LiveData<Boolean> =
        ellaNixState.featureList.mapLiveData { it?.denoise == FeatureState.ENABLED }

    val noiseCancellationSubtitle: LiveData<StringWrapper> = ellaNixState.denoiseLevel.mapLiveData {
        StringResourceWrapper(denoiseLabels[(it ?: DenoiseLevel.MEDIUM).ordinal])
    }

    /** Echo-loop detection. */
    val firstSwitchState: LiveData<Boolean> = ellaNixState.isEchoCancellationEnabled()

    /** Join before host: shown to the host when the meeting offers it. */
    val secondSwitchVisible: LiveData<Boolean> = ellaNixState.joinBeforeHostState.mapLiveData {
        ellaNixState.isHost() && it?.joinBeforeHostAvailable == true
    }

    val secondSwitchState: LiveData<Boolean> = ellaNixState.joinBeforeHostState.mapLiveData {
        it?.joinBeforeHostSettingValue == true
    }

    /** The mute sound prompt. */
    val thirdSwitchState: LiveData<Boolean> = ellaNixState.isMuteAudioPromptEnabled()

    val videoQualityValue: LiveData<StringArrayElementResourceWrapper> = ellaNixState.videoQuality.mapLiveData {
        StringArrayElementResourceWrapper((it ?: VideoQuality.DEFAULT).ordinal)
    }

    /**
     * Microphone volume, 0-100; starts at the volume in use: the one last chosen, or the meeting's own (full) while none
     * was (the settings' 0).
     */
    val sliderValue = MutableLiveData(ellaNixState.meetingConfig.micVolume.takeIf { it > 0 } ?: MAX_VOLUME)

    val videoCodec: LiveData<String> = ellaNixState.videoCodec.mapLiveData { it?.sdpName.orEmpty() }

    /** How many times each incoming video is repeated in the grid (a developer setting). */
    val videoStreamsFactor = MutableLiveData("0")

    /** The developer rows show when the remote config turns them on. */
    fun isGmsRemoteConfigValueAvailable(): Boolean = RemoteConfig.isFeatureEnabled(FEATURE_DEVELOPER_SETTINGS)

    fun onHeaderActionClicked() {
        val info = joinInfo.value ?: return
        shareLink.postEvent(
            StringResourceWrapper(R.string.meeting_share_text, info.title.orEmpty(), info.attendeeLoginUrl)
        )
    }

    fun onFirstSwitchToggled(enabled: Boolean) {
        if (firstSwitchState.value == enabled) return
        ellaNixState.setEchoCancellation(enabled)
    }

    fun onSecondSwitchToggled(enabled: Boolean) {
        if (secondSwitchState.value == enabled) return
        ellaNixState.setJoinBeforeHost(enabled)
    }

    fun onThirdSwitchToggled(enabled: Boolean) {
        if (thirdSwitchState.value == enabled) return
        ellaNixState.setMuteAudioPromptEnabled(enabled)
    }

    fun onSliderValueChanged(value: Int) {
        sliderValue.value = value
        ellaNixState.setAudioVolume(value)
    }

    fun onVideoQualityClicked() {
        singleChoice.postEvent(
            ChooserMessage(
                tag = TAG_VIDEO_QUALITY,
                title = R.string.settings_video_quality,
                itemArrayRes = StringArrayRes(R.array.dialog_video_quality_list),
                selectedItem = (ellaNixState.videoQuality.value ?: VideoQuality.DEFAULT).ordinal,
            )
        )
    }

    fun onNoiseCancellationClicked() {
        singleChoice.postEvent(
            ChooserMessage(
                tag = TAG_NOISE_CANCELLATION,
                title = R.string.settings_noise_cancellation,
                itemResList = denoiseLabels.map { StringResourceWrapper(it) },
                selectedItem = (ellaNixState.denoiseLevel.value ?: DenoiseLevel.MEDIUM).ordinal,
            )
        )
    }

    /** The codec row. */
    fun onFooterActionClicked() {
        singleChoice.postEvent(
            ChooserMessage(
                tag = TAG_VIDEO_CODEC,
                title = R.string.settings_video_codec,
                itemResList = VideoCodecType.values().map { StringObjectWrapper(it.sdpName) },
                selectedItem = ellaNixState.videoCodec.value?.ordinal ?: -1,
            )
        )
    }

    fun onVideoLayoutNewFactor(factor: Int) {
        videoStreamsFactor.value = factor.toString()
    }

    override fun onDialogItemSelected(tag: String?, item: SingleChoiceDialogFragment.Item?) {
        val index = item?.id ?: return
        when (tag) {
            TAG_VIDEO_QUALITY -> VideoQuality.values().getOrNull(index)?.let { ellaNixState.setVideoQuality(it) }
            TAG_NOISE_CANCELLATION -> DenoiseLevel.values().getOrNull(index)?.let { ellaNixState.setDenoiseLevel(it) }
            TAG_VIDEO_CODEC -> VideoCodecType.values().getOrNull(index)?.let { ellaNixState.setVideoCodec(it) }
        }
    }

    /** The only dialogs with a positive button here are the error alerts, which need no action. */
    fun onDialogPositiveButton(id: String, data: Bundle) = Unit

    private companion object {
        const val MAX_VOLUME = 100
        const val FEATURE_DEVELOPER_SETTINGS = "developerSettings"
        const val TAG_VIDEO_QUALITY = "video_quality"
        const val TAG_NOISE_CANCELLATION = "noise_cancellation"
        const val TAG_VIDEO_CODEC = "video_codec"

        /** Labels of the [DenoiseLevel] values, in their order. */
        val denoiseLabels = listOf(
            R.string.settings_noise_cancellation_off,
            R.string.settings_noise_cancellation_low,
            R.string.settings_noise_cancellation_medium,
            R.string.settings_noise_cancellation_high,
        )
    }
}
