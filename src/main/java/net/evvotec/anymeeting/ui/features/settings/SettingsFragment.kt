/*
 * Shows the settings screen: the user's avatar, name, meeting link and phone entry, the theme
 * choice, the version label, and links for help, feedback, about and sign-out. On view creation
 * the fragment subscribes to many SettingsViewModel streams, some through plain lambdas and some
 * through indexed observer objects, and then wires click listeners on the bound views. Taps go to
 * the view model, open URLs, or navigate through navigateFromFragmentWithOptions. All dialogs
 * share a single `dialog` field, and each new one dismisses the previous one first. The
 * `@JvmStatic` companion functions take the fragment as an argument and reach its private
 * handlers.
 */
package net.evvotec.anymeeting.ui.features.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.ascend.mobilemeetings.R
import dagger.hilt.android.AndroidEntryPoint
import ui.helpers.showDialog
import app.navigation3.navigateSafely as navigateFromFragmentWithOptions
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.common.ui.dialog.ChooserMessage
import net.evvotec.anymeeting.common.ui.dialog.SingleChoiceDialogFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.common.ui.settings.ISettingNavigationCallback
import app.ui.binding.SettingsFragmentBinding as FragmentSettingsBinding
import net.evvotec.anymeeting.extensions.android.copyToClipboard
import net.evvotec.anymeeting.extensions.android.dialNumber
import net.evvotec.anymeeting.extensions.android.openUrl
import net.evvotec.anymeeting.extensions.android.shareTextWithTitle
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.setAvatar
import net.evvotec.anymeeting.extensions.ui.setClickListener
import net.evvotec.anymeeting.extensions.ui.setVisibleOrGone
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.ui.model.main.MeetingNightMode
import net.evvotec.logger.Analytics
import net.evvotec.anymeeting.extensions.ui.showToast
import app.lazy.ConsumableValue

/**
 * Hilt entry point so that `viewModels()` can supply a SettingsViewModel. It also acts as
 * ISettingNavigationCallback, turning each open-settings request into a navigation action.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(), ISettingNavigationCallback {

    /**
     * The binding is nullable, so every UI update below goes through `binding?.apply` and does
     * nothing whenever the property yields null.
     */
    override val binding: FragmentSettingsBinding? by FragmentViewBindingProperty(FragmentSettingsBinding::inflate)
    override val analyticScreenName = "settings_screen"
    /**
     * Holds the alert, logout or theme dialog created here. Every path that creates one first
     * dismisses the current one and then replaces this reference, so earlier dialogs from this
     * fragment are not left stacked on screen.
     */
    private var dialog: DialogFragment? = null

    private val viewModel: SettingsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any observer below is attached.
        viewModel.screenLoaded()
        viewModel.userAvatar.observe(viewLifecycleOwner, SettingsFragmentStringObserver(this, 1))
        viewModel.userName.observe(viewLifecycleOwner, SettingsFragmentTextObserver(this, 0))
        viewModel.meetingUrl.observe(viewLifecycleOwner, SettingsFragmentStringObserver(this, 0))
        viewModel.phoneText.observe(viewLifecycleOwner, SettingsFragmentNightModeObserver(this, 0))
        viewModel.phoneUrl.observe(viewLifecycleOwner, SettingsFragmentStringObserver(this, 2))
        // Copies the resolved meeting text to the clipboard, labelled with the meeting-info
        // string, and then confirms with a toast. If the fragment has no context, neither step
        // happens.
        viewModel.supportRequestEvent.observeEvent(viewLifecycleOwner) {
            context?.copyToClipboard(getString(R.string.profile_meeting_info), it.resolve(context))
            context?.showToast(getString(R.string.profile_toast_copied))
        }
        // Opens a share sheet with a fixed subject and chooser title, and the event's text
        // resolved against the current context as the body.
        viewModel.feedbackRequestEvent.observeEvent(viewLifecycleOwner) {
            context?.shareTextWithTitle(
                getString(R.string.meeting_share_subject),
                it.resolve(context),
                getString(R.string.meeting_share_title)
            )
        }
        viewModel.authorized.observe(viewLifecycleOwner, SettingsFragmentTextObserver(this, 1))
        viewModel.progressVisible.observe(viewLifecycleOwner, SettingsFragmentNightModeObserver(this, 1))
        viewModel.errorToastEvents.observeEvent(viewLifecycleOwner) {
            context?.showToast(it)
        }
        // A server-side auth error is logged as a "logout" event with method "server" before the
        // view model logs out. A user-initiated sign-out goes through the confirm dialog instead.
        viewModel.authErrorEvents.observeEvent(viewLifecycleOwner) {
            Analytics.logEvent("logout") {
                putString("method", "server")
            }
            viewModel.logout()
        }
        viewModel.navigationAction.observe(viewLifecycleOwner, SettingsFragmentStringObserver(this, 3))
        viewModel.debugToast.observe(viewLifecycleOwner, SettingsFragmentTextObserver(this, 2))
        // Builds a generic alert from the event. A null id becomes an empty string, and a missing
        // accept button falls back to the OK string, so the dialog always has at least one button.
        viewModel.alertEvents.observeEvent(viewLifecycleOwner) {
            dialog?.dismiss()
            context?.also { context ->
                dialog = AlertDialogFragment.newInstance(
                    context,
                    it.id.orEmpty(),
                    it.message,
                    it.title,
                    neutralButton = it.neutralButton,
                    acceptButton = it.acceptButton ?: StringResourceWrapper(R.string.ok),
                    cancelButton = it.cancelButton,
                    style = it.style
                )
                dialog?.showDialog(this, parentFragmentManager)
            }
        }
        viewModel.nightMode.observe(viewLifecycleOwner, SettingsFragmentNightModeObserver(this, 2))
        // Applies the chosen mode process-wide through AppCompatDelegate. This can recreate
        // activities, not only this screen.
        viewModel.nightModeSetting.observe(viewLifecycleOwner) { mode ->
            AppCompatDelegate.setDefaultNightMode(mode)
        }
        // Each chooser event opens the single-choice theme dialog.
        viewModel.chooserEvents.observeEvent(viewLifecycleOwner, ::showThemeSwitchDialog)

        binding?.apply {
            copyIcon.setOnClickListener(SettingsFragmentClickListener(this@SettingsFragment, 0))
            shareIcon.setClickListener {
                viewModel.onContactSupportClick()
                Analytics.logEvent("Mobile App - Settings - Tap Share Meeting Info")
            }
            // Fills the version label from a format string with a fixed version text.
            versionLabel.text = getString(
                R.string.settings_version,
                "1.275.5"
            )
            sendReportLabel.setOnClickListener(SettingsFragmentActionClickListener(this@SettingsFragment, 0))
            helpLabel.setOnClickListener(SettingsFragmentActionClickListener(this@SettingsFragment, 1))
            signOutLabel.setOnClickListener(SettingsFragmentClickListener(this@SettingsFragment, 1))
            versionLabel.setOnClickListener(SettingsFragmentActionClickListener(this@SettingsFragment, 2))
            themeSetting.setOnClickListener(
                SettingsFragmentSecondaryClickListener(this@SettingsFragment, 0)
            )
            // The about row is an included layout, so its title and click target are set on its
            // own binding.
            aboutBinding.apply {
                title.setText(R.string.screen_about)
                root.setOnClickListener(SettingsFragmentSecondaryClickListener(this@SettingsFragment, 1))
            }
        }
    }

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
    }

    private fun navigateTo(destination: Int) {
        navigateFromFragmentWithOptions(destination)
    }

    /**
     * Shows nothing, and keeps any open dialog, when there is no context or when `getItems`
     * returns null. Items are numbered by position, so a list of three names becomes Items 0, 1
     * and 2. The selection is reported straight to the view model, which is the listener, under
     * the tag "DIALOG_THEME".
     */
    private fun showThemeSwitchDialog(data: ChooserMessage) {
        context?.also { context ->
            data.getItems(context)?.let {
                dialog?.dismiss()
                dialog = SingleChoiceDialogFragment.newInstance(
                    data.title, items = it.mapIndexed { index, value ->
                        SingleChoiceDialogFragment.Item(index, value)
                    }, selectedItem = data.selectedItem, tag = "DIALOG_THEME", listener = viewModel
                )
                dialog?.showDialog(this, tag = "DIALOG_THEME")
            }
        }
    }

    /**
     * Passes a positive-button press to the view model together with the dialog's id. This is how
     * the logout confirmation, with id DIALOG_LOGOUT, reaches it.
     */
    override fun onDialogPositiveButton(id: String, data: Bundle) {
        viewModel.onDialogPositiveButton(id, data)
    }

    /**
     * The copy icon calls `onSendReportClick` on the view model and logs the copy-meeting-info
     * analytics event.
     */
    private fun onCopyMeetingInfoClick(view: View) {
        viewModel.onSendReportClick()
        Analytics.logEvent("Mobile App - Settings - Tap Copy Meeting Info")
    }

    private fun onSendFeedbackClick(view: View) {
        navigateFromFragmentWithOptions(R.id.action_sendFeedbackFragment)
    }

    private fun onHelpClick(view: View) {
        context?.openUrl("https://support.meetings.example/app/articles/detail/a_id/16349")
        Analytics.logEvent("Mobile App - Settings - Tap Help")
    }

    private fun onAboutClick(view: View) {
        Analytics.logEvent("Mobile App - Privacy Policy - Tap About in the Settings")
        navigateFromFragmentWithOptions(R.id.action_settingsFragment_to_aboutFragment)
    }

    private fun onJoinByPhoneClick(phone: String, view: View) {
        context?.dialNumber(phone)
        Analytics.logEvent("Mobile App - Settings - Tap Join by Phone")
    }

    /**
     * Uses `requireContext()`, which throws if the fragment is not attached, unlike the `context?`
     * guards used elsewhere. The dialog has only accept and cancel buttons.
     */
    private fun showConfirmLogoutDialog() {
        dialog?.dismiss()
        dialog = AlertDialogFragment.newInstance(
            requireContext(),
            DIALOG_LOGOUT,
            StringResourceWrapper(R.string.settings_dialog_logout_message),
            acceptButton = StringResourceWrapper(R.string.settings_dialog_logout_btn),
            cancelButton = StringResourceWrapper(android.R.string.cancel)
        )
        dialog?.showDialog(this)
    }

    private fun onLogoutClick(view: View) {
        showConfirmLogoutDialog()
    }

    /**
     * A version-label tap is passed to the view model as `onVersionTap`.
     */
    private fun onActionClick(view: View) {
        viewModel.onVersionTap()
    }

    private fun onInviteClick(view: View) {
        viewModel.showThemeChooser()
    }

    private fun loadShareImage(url: String?) {
        binding?.apply {
            attendeeAvatar.setAvatar(url, null, null)
        }
    }

    private fun setFirstTextLine(name: String?) {
        binding?.apply {
            nameText.text = name
        }
    }

    private fun setSecondaryText(url: String?) {
        binding?.apply {
            meetingUrlText.text = url
        }
    }

    /**
     * Sign-in state hides both the profile block and the sign-out row together, using gone rather
     * than invisible, so they take no space when hidden.
     */
    private fun updateProfileVisibility(isLoggedIn: Boolean) {
        binding?.apply {
            profileBlock.setVisibleOrGone(isLoggedIn)
            signOutLabel.setVisibleOrGone(isLoggedIn)
        }
    }

    private fun updateSectionVisibility(isVisible: Boolean) {
        binding?.apply {
            helpLabel.isVisible = isVisible
        }
    }

    private fun setMeetingInfoText(text: StringWrapper) {
        binding?.apply {
            phoneText.text = text.resolve(context)
        }
    }

    /**
     * A null phone removes the listener, so tapping the text no longer dials a number set earlier.
     * A non-null phone captures that exact number for dialing.
     */
    private fun setPhoneNumberClickTarget(phone: String?) {
        binding?.apply {
            if (phone != null) {
                phoneText.setOnClickListener { v ->
                    onJoinByPhoneClick(phone, v)
                }
            } else {
                phoneText.setOnClickListener(null)
            }
        }
    }

    /**
     * Shows the theme's display name, resolved from its `nameWrapper` against the current context.
     */
    private fun setThemeName(theme: MeetingNightMode) {
        binding?.apply {
            themeComment.text = theme.nameWrapper.resolve(context)
        }
    }

    /**
     * Static bridges that each take the fragment and call one of its private members. Some names
     * differ from the member they reach; for example, `onVersionChanged` sets the avatar and
     * `onAvatarColorChanged` navigates.
     */
    companion object {
        /**
         * Dialog id used by the logout confirmation and returned through `onDialogPositiveButton`.
         */
        const val DIALOG_LOGOUT = "logout"

        @JvmStatic
        fun onVersionChanged(fragment: SettingsFragment, url: String?) = fragment.loadShareImage(url)

        @JvmStatic
        fun onUserNameChanged(fragment: SettingsFragment, name: String?) = fragment.setFirstTextLine(name)

        @JvmStatic
        fun onEmailChanged(fragment: SettingsFragment, url: String?) = fragment.setSecondaryText(url)

        @JvmStatic
        fun onNightModeTitleChanged(fragment: SettingsFragment, text: StringWrapper) = fragment.setMeetingInfoText(text)

        @JvmStatic
        fun onServerChanged(fragment: SettingsFragment, phone: String?) = fragment.setPhoneNumberClickTarget(phone)

        @JvmStatic
        fun onSignOutVisibleChanged(fragment: SettingsFragment, isLoggedIn: Boolean) = fragment.updateProfileVisibility(isLoggedIn)

        @JvmStatic
        fun onCalendarSyncChanged(fragment: SettingsFragment, isVisible: Boolean) = fragment.updateSectionVisibility(isVisible)

        @JvmStatic
        fun onAvatarColorChanged(fragment: SettingsFragment, destination: Int) = fragment.navigateTo(destination)

        /**
         * Shows a toast only when `take()` returns a non-null value and the fragment still has a
         * context.
         */
        @JvmStatic
        fun onNavigationEvent(fragment: SettingsFragment, event: ConsumableValue<Int>) {
            event.take()?.let { fragment.context?.showToast(it) }
        }

        @JvmStatic
        fun onNightModeChanged(fragment: SettingsFragment, theme: MeetingNightMode) = fragment.setThemeName(theme)

        @JvmStatic
        fun onAccountClick(fragment: SettingsFragment, view: View) = fragment.onCopyMeetingInfoClick(view)

        @JvmStatic
        fun onFeedbackClick(fragment: SettingsFragment, view: View) = fragment.onSendFeedbackClick(view)

        @JvmStatic
        fun onPrivacyPolicyClick(fragment: SettingsFragment, view: View) = fragment.onHelpClick(view)

        @JvmStatic
        fun onSignOutClick(fragment: SettingsFragment, view: View) = fragment.onLogoutClick(view)

        @JvmStatic
        fun onTermsClick(fragment: SettingsFragment, view: View) = fragment.onActionClick(view)

        @JvmStatic
        fun onNightModeClick(fragment: SettingsFragment, view: View) = fragment.onInviteClick(view)

        @JvmStatic
        fun onAboutClick(fragment: SettingsFragment, view: View) = fragment.onAboutClick(view)

    }

    /**
     * Each ISettingNavigationCallback request maps to one fixed navigation action from the
     * settings screen.
     */
    override fun onOpenAdvancedSettings() = navigateTo(R.id.action_settingsFragment_to_advancedSettingsFragment)

    override fun onOpenBandwidthSettings() = navigateTo(R.id.action_settingsFragment_to_bandwidthSettingsFragment)

    override fun onOpenDebugSettings() = navigateTo(R.id.action_settingsFragment_to_debugSettingsFragment)
}
