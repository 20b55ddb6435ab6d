/*
 * Holds the settings screen's state and turns its taps into LiveData updates and one-shot events.
 * All profile fields (avatar, name, meeting URL, phone text and dial string) are mapped from one
 * profile LiveData fetched at construction, and screenLoaded starts loading it. The theme flow
 * runs from showThemeChooser, which posts a chooser tagged DIALOG_THEME, to onDialogItemSelected,
 * which stores the mode, updates nightMode (and so nightModeSetting) and logs it. Sign-out runs
 * from the confirmation dialog through logout, which navigates only after the interactor finishes.
 */
package net.evvotec.anymeeting.ui.features.settings

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ascend.mobilemeetings.R
import app.lazy.ConsumableValue
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.calendar.ui.livedata.AttendeesLiveDataHandler
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.common.ui.dialog.ChooserMessage
import net.evvotec.anymeeting.common.ui.dialog.SingleChoiceDialogFragment
import net.evvotec.anymeeting.domain.interactors.settings.AuthInteractor
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import net.evvotec.anymeeting.ui.model.main.MeetingNightMode
import net.evvotec.logger.Analytics
import mapper.AppearanceDataMapper as NightModeRepository
import profile.ProfileInteractor
import settings.SettingsAuthInteractor
import settings.UpdateSettings
import settings.UpdateSettingsHelper
import app.util.AppUtils

class SettingsViewModel(
    private val debugSettings: UpdateSettingsHelper,
    private val authInteractor: SettingsAuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val appearanceInteractor: UpdateSettings,
    private val conferenceDataMapper: ConferenceDataMapper,
    private val reportMapper: AppUtils,
    private val nightModeRepository: NightModeRepository
) : ViewModel(), SingleChoiceDialogFragment.Listener {

    /**
     * Lives as long as the ViewModel and is never reset, so the count carries across taps.
     */
    private var clickCount = 0

    /**
     * Fetched once; the mapped fields and the support and report actions all read this same
     * LiveData.
     */
    private val profile = profileInteractor.getProfile()

    val navigationAction = MutableLiveData<Int>()
    val debugToast = MutableLiveData<ConsumableValue<Int>>()
    /**
     * The injected interactor must also be an AuthInteractor, or this cast throws while the
     * ViewModel is built.
     */
    val authorized = (authInteractor as AuthInteractor).getAuthState()
    val progressVisible = MutableLiveData(true)
    val userAvatar = profile.mapLiveData { it?.imageURL }
    val userName = profile.mapLiveData { it?.name }
    val meetingUrl = profile.mapLiveData { it?.meetingUrl }
    /**
     * Prefers the toll-free number, falling back to the toll number or an empty string. Unlike
     * phoneUrl, the PIN is not trimmed here.
     */
    val phoneText = profile.mapLiveData {
        with(reportMapper) {
            StringResourceWrapper(
                R.string.profile_phone_info,
                it?.numberFree ?: it?.numberToll.orEmpty(),
                it?.presenterPIN.orEmpty()
            )
        }
    }
    val phoneUrl = profile.mapLiveData {
        with(reportMapper) {
            // Builds a dial string: the toll-free number (toll number if absent), two pauses, then
            // the trimmed presenter PIN and "#". With number 5551234 and PIN " 42 " it gives
            // "5551234,,42#"; a missing number or PIN is left empty. A null profile yields null.
            it?.let { "${it.numberFree ?: it.numberToll.orEmpty()},,${it.presenterPIN?.trim().orEmpty()}#" }
        }
    }
    val supportRequestEvent = MutableLiveData<ConsumableValue<StringWrapper>>()
    val feedbackRequestEvent = MutableLiveData<ConsumableValue<StringWrapper>>()

    /**
     * Starts from the stored index, so the screen shows the saved theme before any choice is made.
     */
    val nightMode = MutableLiveData(
        MeetingNightMode.fromIndex(
            appearanceInteractor.getNightMode()
        )
    )
    /**
     * Recomputed on each nightMode change, turning the app's mode into the repository's setting
     * value.
     */
    val nightModeSetting = nightMode.mapLiveData {
        nightModeRepository.toNightMode(it)
    }

    /**
     * Fed by the same error source as errorToastEvents; the mapper returns true for NOT_AUTHORIZED
     * and null for any other type.
     */
    val authErrorEvents =
        AttendeesLiveDataHandler(arrayOf(profileInteractor.getErrors())) {
            if (type == MeetingError.Type.NOT_AUTHORIZED) true else null
        }
    val errorToastEvents =
        AttendeesLiveDataHandler(arrayOf(profileInteractor.getErrors())) {
            // Only NO_INTERNET becomes a message; other error types map to null.
            if (type == MeetingError.Type.NO_INTERNET)
                StringResourceWrapper(R.string.error_no_internet) else null
        }
    val alertEvents = MutableLiveData<ConsumableValue<AlertMessage>>()
    val chooserEvents = MutableLiveData<ConsumableValue<ChooserMessage>>()

    // Every seventh tap toggles debug mode and reports the new state.
    fun onVersionTap() {
        // Pre-increment makes the first tap count 1, so taps 7, 14, 21 match. The boolean from
        // toggleDebugMode picks the toast: true gives the enabled text.
        if (++clickCount % 7 == 0) {
            debugToast.value = ConsumableValue(
                if (debugSettings.toggleDebugMode()) {
                    R.string.toast_debug_enabled
                } else {
                    R.string.toast_debug_disabled
                }
            )
        }
    }

    override fun onDialogItemSelected(tag: String?, item: SingleChoiceDialogFragment.Item?) {
        // Other dialog tags and a null item are ignored.
        if (tag == "DIALOG_THEME" && item != null) {

            // The choice is stored first, then mirrored into nightMode. The analytics name is read
            // back from nightMode.value, so any mode other than light or dark is logged as
            // "system".
            appearanceInteractor.setNightMode(item.id)
            nightMode.value = MeetingNightMode.fromIndex(item.id)
            val themeName = when (nightMode.value) {
                MeetingNightMode.THEME_LIGHT -> "light"
                MeetingNightMode.THEME_DARK -> "dark"
                else -> "system"
            }
            Analytics.logEvent("Mobile App - Settings - Dark Mode") {
                putString("value", themeName)
            }
        }
    }

    fun showThemeChooser() {
        val items = MeetingNightMode.values().map(MeetingNightMode::getNameWrapper)
        // Items follow enum order, so the ordinal marks the current mode in the list; with no
        // value yet, THEME_SYSTEM is selected.
        val selected = (nightMode.value ?: MeetingNightMode.THEME_SYSTEM).ordinal
        chooserEvents.postEvent(ChooserMessage("DIALOG_THEME", R.string.settings_theme, itemResList = items, selectedItem = selected))
    }

    fun onContactSupportClick() {
        // If createShareText returns null, no event is posted. profile.value may still be null
        // before loading finishes.
        reportMapper.createShareText(profile.value)?.let { feedbackRequestEvent.postEvent(it) }
    }

    fun onSendReportClick() {
        reportMapper.createShareText(profile.value)?.let { supportRequestEvent.postEvent(it) }
    }

    fun logout() {
        // Navigation is posted only after logout returns; if logout throws, no navigation happens.
        viewModelScope.launch {
            (authInteractor as AuthInteractor).logout()
            navigationAction.postValue(R.id.action_global_logout)
        }
    }

    /**
     * The sign-out confirmation's positive button signs the user out.
     */
    fun onDialogPositiveButton(id: String, data: Bundle) {
        // Only the logout dialog's id triggers a sign-out; other ids do nothing.
        if (id == SettingsFragment.DIALOG_LOGOUT) {
            logout()
        }
    }

    fun screenLoaded() {
        // The load runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            profileInteractor.loadProfile()
        }
    }

}
