package net.evvotec.anymeeting.meeting.ui.features.securitysettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.e2ee.E2eeIconLiveData
import app.e2ee.E2eeIconState
import app.ellanix.EllaNixState
import app.lazy.ConsumableValue
import com.ascend.mobilemeetings.R
import janus.settings.MeetingSecuritySettings
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.extensions.livedata.isTrue
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.janus.data.model.settings.FeatureState

/**
 * State of the host's security settings screen: the meeting's permission switches, and the
 * end-to-end encryption row that opens the enable or disable dialog.
 */
class MeetingSecuritySettingsViewModel(
    private val ellaNixState: EllaNixState
) : ViewModel() {

    /** Settings the user changed on this screen and that were not sent yet. */
    private var pendingSettings: MeetingSecuritySettings? = null

    val securitySettings: LiveData<MeetingSecuritySettings> = ellaNixState.securitySettings

    val isHost: LiveData<Boolean> = MutableLiveData(ellaNixState.isHost())

    val isE2eeEnabled: LiveData<Boolean> = ellaNixState.isEndToEndEncryptionEnabled()

    /** Encryption is limited to meetings up to the maximum number of participants. */
    val isE2eeLimitReached: LiveData<Boolean> =
        ellaNixState.participantCount.mapLiveData { it > ellaNixState.maxParticipants }

    /** The notes switch shows when the meeting has notes, the private messages switch when it allows private chat. */
    val notesVisible: LiveData<Boolean> = ellaNixState.featureList.mapLiveData { it?.notes == FeatureState.ENABLED }
    val privateMessagesVisible: LiveData<Boolean> = ellaNixState.isPrivateChatEnabled()

    /** Only the host can switch encryption on or off. */
    val e2eeVisible: LiveData<Boolean> = isHost

    /** The restrictions hint shows while encryption is on. */
    val e2eeHintVisible: LiveData<Boolean> = isE2eeEnabled

    val e2eeIconState: LiveData<E2eeIconState> = E2eeIconLiveData(isE2eeEnabled, isE2eeLimitReached)

    val showEnableE2eeDialog = MutableLiveData<ConsumableValue<Unit>>()
    val showDisableE2eeDialog = MutableLiveData<ConsumableValue<Unit>>()
    val showMessage = MutableLiveData<ConsumableValue<StringWrapper>>()

    fun isUpdating(): Boolean = pendingSettings != null

    /**
     * Keeps the switch states; with [broadcast] they are sent to the meeting (when they differ
     * from the meeting's current settings).
     */
    fun updateSecuritySettings(
        muteOthers: Boolean,
        unmuteSelf: Boolean,
        unmuteCamera: Boolean,
        shareScreen: Boolean,
        canUseChat: Boolean,
        canUseNotes: Boolean,
        autoLock: Boolean,
        canUsePrivateMessages: Boolean,
        broadcast: Boolean
    ) {
        if (!ellaNixState.isHost()) return
        val settings = MeetingSecuritySettings(
            canMuteOthers = muteOthers,
            canUnmuteAudio = unmuteSelf,
            canUnmuteWebcam = unmuteCamera,
            canShareScreenOrVideo = shareScreen,
            canUseChat = canUseChat,
            canUseNotes = canUseNotes,
            autoLockMeeting = autoLock,
            canUseMeetingPrivateChat = canUsePrivateMessages
        )
        pendingSettings = settings
        if (broadcast) {
            pendingSettings = null
            if (settings != securitySettings.value) {
                viewModelScope.launch {
                    ellaNixState.updateSecuritySettings(settings)
                }
            }
        }
    }

    fun onE2eeClicked() {
        when {
            isE2eeEnabled.isTrue() -> showDisableE2eeDialog.postEvent(Unit)
            isE2eeLimitReached.isTrue() -> onE2eeLimitReached()
            else -> showEnableE2eeDialog.postEvent(Unit)
        }
    }

    fun onE2eeLimitReached() {
        showMessage.postEvent(StringResourceWrapper(R.string.e2ee_limit_reached))
    }
}
