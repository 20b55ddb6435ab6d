/*
 * Shows a meeting's attendee list, pending join requests and invitees in a backdrop panel, and
 * turns row taps into bottom sheets, confirmation dialogs and view-model calls. The fragment owns
 * one AttendeeListAdapter, which reports taps back through the AttendeeListener methods.
 * AttendeeViewModel holds the list data and per-attendee actions, while PagerViewModel, taken from
 * the enclosing PagerMeetingFragment, holds meeting-wide state such as hand raising, mute all,
 * invite and the backdrop. onViewCreated registers observers on both view models, and dialog
 * confirmations return through onDialogPositiveButton, keyed by dialog id with their values in a
 * Bundle.
 */
package net.evvotec.anymeeting.meeting.ui.features.attendeelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.SimpleItemAnimator
import app.attendee.model.AttendeeJoinRequest
import app.attendee.model.InvitedAttendee
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import attendee.list.AttendeeItem
import com.ascend.mobilemeetings.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.common.ui.dialog.EditTextDialogData
import net.evvotec.anymeeting.common.ui.dialog.EditTextDialogFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.common.ui.livedata.EmptyObserver
import net.evvotec.anymeeting.extensions.livedata.isTrue
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import app.ui.binding2.BottomSheetBinding
import app.ui.binding2.AttendeeListBinding as FragmentAttendeeListBinding
import net.evvotec.anymeeting.meeting.ui.features.common.backdrop.BaseBackdropContentFragment
import net.evvotec.anymeeting.meeting.ui.features.pager.PagerMeetingFragment
import net.evvotec.anymeeting.meeting.ui.features.pager.PagerViewModel
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels
import net.evvotec.logger.Analytics
import net.evvotec.anymeeting.extensions.ui.isTablet
import ui.helpers.showDialog
import values.orDefault

/**
 * Passes itself to the adapter as its AttendeeListener, so every row tap, mic tap and join-request
 * action ends up in one of the overrides below.
 */
class AttendeeFragment: BaseBackdropContentFragment(), AttendeeListAdapter.AttendeeListener {

    private val attendeeViewModel: AttendeeViewModel by injectableFragmentViewModels()

    // shared with the closest PagerMeetingFragment ancestor
    private val pagerViewModel: PagerViewModel by injectableFragmentViewModels {
        // The walk starts at the direct parent and climbs one level at a time;
        // requireParentFragment throws IllegalStateException when it runs out of parents, so this
        // fragment must sit somewhere beneath a PagerMeetingFragment.
        var parent: Fragment = requireParentFragment()
        while (parent !is PagerMeetingFragment) {
            parent = parent.requireParentFragment()
        }
        parent
    }
    /**
     * Nullable, so every use goes through a safe call and is skipped when no view exists.
     */
    override val binding: FragmentAttendeeListBinding? by FragmentViewBindingProperty(FragmentAttendeeListBinding::inflate)

    override val analyticScreenName: String
        get() = "attendees"

    /**
     * Built once per fragment instance, so it outlives each view; onDestroyView detaches it from
     * the RecyclerView.
     */
    private val listAdapter = AttendeeListAdapter(this)

    /**
     * Builds the sheet shared by attendee and join-request taps; the flags only decide which
     * action rows are visible, and click handling is left to the caller.
     */
    private fun getBottomSheetViewBinding(
        name: String,
        isTrusted: Boolean,
        canMute: Boolean,
        canRemove: Boolean,
        canLowerHand: Boolean,
        handRaised: Boolean
    ): BottomSheetBinding {
        // Each call inflates a new sheet layout with no parent, so nothing is reused between taps.
        val view = BottomSheetBinding.inflate(LayoutInflater.from(context))
        view.attendeeName.text = name
        view.trustedStatus.text = getTrustedStatus(isTrusted)


        view.muteItem.isVisible = canMute
        view.removeItem.isVisible = canRemove
        // Reads the pager's current hand-raise value when the sheet is built, so a sheet that is
        // already open does not react if that value changes later.
        view.handItem.isVisible = pagerViewModel.handRaiseEnabled()
            .isTrue() && canLowerHand
        view.handItem.text = getHandButtonText(handRaised)

        return view
    }

    private fun getHandButtonText(handRaised: Boolean): String =
        when (handRaised) {
            true -> getString(R.string.button_lower_hand)
            false -> getString(R.string.button_raise_hand)
        }

    private fun getTrustedStatus(isTrusted: Boolean): String =
        when (isTrusted) {
            true -> getString(R.string.attendee_trusted_status)
            false -> getString(R.string.attendee_untrusted_status)
        }

    /**
     * Join-request sheet: all four flags are false, so the mute, remove and hand rows stay hidden
     * and only the name and trusted status show; no click listeners are attached. A missing name
     * becomes an empty string, and a missing trusted flag counts as untrusted.
     */
    private fun showBottomSheetDialog(data: AttendeeJoinRequest) {
        val bottomSheetViewBinding = getBottomSheetViewBinding(
            data.name?.resolve(context).orEmpty(),
            data.isTrusted.orDefault(false),
            false,
            false,
            false,
            false
        )
        context?.let {
            val bottomSheet = BottomSheetDialog(it, R.style.AMBottomSheetDialogTheme).apply {
                setContentView(bottomSheetViewBinding.root)
                behavior.setState(3)
            }
            bottomSheet.show()
        }
    }

    /**
     * Attendee sheet. The mute row needs the attendee connected and unmuted. The hand row needs
     * moderation rights, or it must be the user's own row with the hand down. Example: the user's
     * own row with the hand down and no moderation rights, with hand raising enabled, shows "raise
     * hand".
     */
    private fun showBottomSheetDialog(item: AttendeeItem) {
        val bottomSheetViewBinding = getBottomSheetViewBinding(
            item.getDisplayName(context),
            item.isTrusted.orDefault(false),
            !item.isAudioMuted && item.isConnected,
            attendeeViewModel.canMuteAttendee(item),
            attendeeViewModel.canModerateAttendee(item) || (!item.handRaised.orDefault(false) && item.isCurrentUser),
            item.handRaised.orDefault(false)
        )
        // Stays null when the fragment has no context; the listeners are still attached to the
        // inflated views, but no sheet is shown.
        val bottomSheet = context?.let { BottomSheetDialog(it, R.style.AMBottomSheetDialogTheme) }
        bottomSheet?.setContentView(bottomSheetViewBinding.root)
        bottomSheet?.behavior?.setState(3)
        // Own hand toggles between lower and raise; for anyone else raiseHandOf lowers that hand,
        // and an id that does not parse as a number becomes 0.
        bottomSheetViewBinding.handItem.setOnClickListener {
            if (item.isCurrentUser) {
                if (item.handRaised.orDefault(false)) {
                    pagerViewModel.lowerHand()
                } else {
                    pagerViewModel.raiseHand(null)
                }
            } else {
                pagerViewModel.raiseHandOf(item.id.toLongOrNull() ?: 0L)
            }
            Analytics.logEvent("Mobile App - Raise Hand in the Attendee list") {
                // The item was captured when the sheet opened, so state records that snapshot:
                // "lower" when the hand was up at that moment, else "raise".
                putString("state", if(item.handRaised.orDefault(false)) "lower" else "raise")
                putBoolean("is_own_action", item.isCurrentUser)
            }
            bottomSheet?.dismiss()
        }
        // Mutes by the attendee's string id and closes the sheet; unlike the row's mic button,
        // there is no toggle here.
        bottomSheetViewBinding.muteItem.setOnClickListener {
            Analytics.logEvent("Mobile App - Meeting Attendees - Tap on Mute Attendee in a Sheet") {
                putString("current_user", item.isCurrentUser.toString())
            }
            attendeeViewModel.muteAttendee(item.id)
            bottomSheet?.dismiss()
        }
        bottomSheetViewBinding.removeItem.setOnClickListener(AttendeeClickListener(this, bottomSheet, item, 0))
        bottomSheet?.show()
    }

    /**
     * On a tablet the close icon is always shown; on a phone the toolbar icon is cleared.
     */
    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setTitle(R.string.screen_meeting_attendees)
        if (isTablet()) {
            setAlwaysShowToolbarIcon(true)
            setToolbarIcon(R.drawable.ic_backdrop_close)
        } else {
            setToolbarIcon(null)
        }
    }

    /**
     * Collapses the backdrop through the shared pager state and reports the click as handled.
     */
    override fun onClickToolbarNavigation(): Boolean {
        pagerViewModel.setBackdropExpanded(false)
        return true
    }

    /**
     * Logs the tap, then opens the full attendee sheet.
     */
    override fun onAttendeeClick(data: AttendeeItem) {
        Analytics.logEvent("Mobile App - Meeting Attendees - Tap on Attendee Cell") {
            putString("current_user", data.isCurrentUser.toString())
        }
        showBottomSheetDialog(data)
    }

    /**
     * Opens the read-only join-request sheet, with no analytics event.
     */
    override fun onJoinRequestClick(data: AttendeeJoinRequest) {
        showBottomSheetDialog(data)
    }

    override fun onJoinAccept(data: AttendeeJoinRequest) {
        attendeeViewModel.onJoinAccept(data)
    }

    override fun onJoinDecline(data: AttendeeJoinRequest) {
        attendeeViewModel.onJoinDecline(data)
    }

    /**
     * An attendee other than the user who is already muted is handed to the pager by display name.
     * Every other case, including the user's own mic in either state, is logged and toggled here.
     * Example: another attendee who is unmuted logs "Tap on Mute Attendee in a List" and calls
     * toggleMic.
     */
    override fun onMicMuteClick(data: AttendeeItem) {
        if (!data.isCurrentUser && data.isAudioMuted) {
            pagerViewModel.muteAttendeeFromPager(data.getDisplayName(context))
        } else {
            Analytics.logEvent(if(data.isAudioMuted) "Mobile App - Meeting Attendees - Tap on UnMute Attendee in a List"
                    else "Mobile App - Meeting Attendees - Tap on Mute Attendee in a List"
            ) {
                putString("current_user", data.isCurrentUser.toString())
            }
            attendeeViewModel.toggleMic(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment menu callbacks below run only once this flag is set.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.attendee_options, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Invite is consumed here; any other item falls through to the base class.
        return when (item.itemId) {
            R.id.invite -> {
                pagerViewModel.openInvite()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // Runs before the adapter is attached: rows change in place, without change animations.
            (it.attendeeList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            it.attendeeList.adapter = listAdapter
            it.muteAll.setOnClickListener(ClickRouter(this, 7))
        }
        // Observers are registered against contentLifecycleOwner each time a view is created, so
        // list, title and state updates reach the adapter and toolbar of the current view.
        attendeeViewModel.attendees.observe(contentLifecycleOwner, AttendeeListObserver(this, 1))
        attendeeViewModel.screenTitle.observe(contentLifecycleOwner, AttendeeMessageObserver(this, 0))
        attendeeViewModel.attendeeState.observe(contentLifecycleOwner, AttendeeListObserver(this, 0))
        attendeeViewModel.invitedAttendees.observe(contentLifecycleOwner, AttendeeStateObserver(this, 0))
        attendeeViewModel.alertMessages.observeEvent(contentLifecycleOwner) { message: AlertMessage ->
            context?.let {
                // An alert without an id gets an empty one, which matches none of the cases in
                // onDialogPositiveButton. The dialog is skipped when the fragment has no context.
                AlertDialogFragment.newInstance(
                    it,
                    message.id ?: "",
                    message.message,
                    message.title,
                    message.checkBox,
                    message.acceptButton,
                    message.neutralButton,
                    message.cancelButton,
                    message.style,
                    message.data
                ).showDialog(this)
            }
        }
        // The dialog id travels with the dialog, and the entered text is read back in
        // onDialogPositiveButton under "edit_text".
        attendeeViewModel.editTextDialogData.observeEvent(contentLifecycleOwner) { data: EditTextDialogData ->
            EditTextDialogFragment.newInstance(
                data.id,
                data.title,
                initialText = data.initialText,
                hint = data.hint,
                positiveButton = data.positiveButton,
                negativeButton = data.negativeButton,
                maxText = data.maxTextLength,
                showCounter = data.showTextCounter
            ).showDialog(this)
        }
        attendeeViewModel.attendeeActionsEnabled.observe(contentLifecycleOwner, AttendeeMessageObserver(this, 1))
        // The EmptyObserver only keeps the connection state observed; its values are not used
        // here.
        attendeeViewModel.connectionState.observe(contentLifecycleOwner, EmptyObserver())
        // Likewise whether hands may be raised, which an attendee's sheet reads for its hand item.
        pagerViewModel.handRaiseEnabled().observe(contentLifecycleOwner, EmptyObserver())
        // Mute all shows only when the pager is interactive and on a tablet, whose attendee panel
        // holds it (a phone offers it in the meeting settings); each emission re-checks the device.
        pagerViewModel.interactiveState().observe(contentLifecycleOwner, AttendeeStateObserver(this, 1))

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the adapter to null unregisters the RecyclerView from the long-lived adapter, so
        // the adapter stops referencing a destroyed view.
        binding?.attendeeList?.adapter = null
    }

    /**
     * The base handling runs first, then the dialog id picks the action; unknown ids do nothing
     * more.
     */
    override fun onDialogPositiveButton(id: String, data: Bundle) {
        super.onDialogPositiveButton(id, data)
        when (id) {
            "dialog_confirm_kick" -> {
                // Reads back the id that onRemoveAttendeeClick stored; if it is missing,
                // kickAttendee receives an empty string.
                val attendeeId = data.getString("KEY_ATTENDEE_ID").orEmpty()
                attendeeViewModel.kickAttendee(attendeeId)
                Analytics.logEvent("Mobile App - Meeting Attendees - Confirm Remove Attendee in a Dialog")
            }
            "dialog_confirm_mute" ->{
                val attendeeId = data.getString("KEY_ATTENDEE_ID").orEmpty()
                // The checkbox value defaults to false, so a dialog without a checkbox never saves
                // the don't-ask-again preference.
                val dontAskAgain = data.getBoolean("check_box", false)
                attendeeViewModel.muteAttendeeWithPreference(attendeeId, dontAskAgain)
                Analytics.logEvent("Mobile App - Meeting Attendees - Confirm Mute Attendee in a Dialog")
            }
            "dialog_join_request_message" -> {
                // May be null when the Bundle has no text, and is passed on unchanged.
                val text = data.getString("edit_text")
                attendeeViewModel.doSendJoinMessage(text)
            }
            "dialog_decline_all_join_requests" -> {
                // Here the same "check_box" key means whether declined users are notified.
                val notifyUsers = data.getBoolean("check_box", false)
                attendeeViewModel.doDeclineAll(notifyUsers)
            }
        }
    }

    /**
     * Accept all acts at once. Decline all and the join message only ask for a dialog, and
     * doDeclineAll and doSendJoinMessage run only from onDialogPositiveButton. Other item ids are
     * ignored.
     */
    override fun onJoinMenuItemClick(itemId: Int) {
        when (itemId) {
            R.id.acceptAll -> {
                attendeeViewModel.onAcceptAllClick()
            }
            R.id.declineAll -> {
                attendeeViewModel.showDeclineAllDialog()
            }
            R.id.sendJoinMessage -> {
                attendeeViewModel.showJoinRequestMessageDialog()
            }
        }
    }

    /**
     * Static entry points that take the fragment as their first argument; as companion members
     * they can reach its private pagerViewModel and listAdapter.
     */
    companion object {
        @JvmStatic
        fun onPagerActionClick(fragment: AttendeeFragment, view: View) {
            // The clicked view is ignored; the whole meeting is muted through the pager.
            fragment.pagerViewModel.muteAllAttendees()
        }

        /**
         * Asks for confirmation instead of removing at once: the dialog id "dialog_confirm_kick"
         * and the KEY_ATTENDEE_ID entry are exactly what onDialogPositiveButton matches and reads.
         */
        @JvmStatic
        fun onRemoveAttendeeClick(fragment: AttendeeFragment, bottomSheet: BottomSheetDialog?, item: AttendeeItem, view: View) {
            Analytics.logEvent("Mobile App - Meeting Attendees - Tap on Remove Attendee in a Sheet") {
                putString("current_user", item.isCurrentUser.toString())
            }
            fragment.context?.let {
                AlertDialogFragment.newInstance(
                    it,
                    "dialog_confirm_kick",
                    StringResourceWrapper(R.string.confirmation_kick_user, item.getDisplayName(fragment.context)),
                    acceptButton = StringResourceWrapper(R.string.button_remove),
                    cancelButton = StringResourceWrapper(R.string.label_cancel),
                    style = R.style.AppDialogBase_RedPositiveButton,
                    data = Bundle().apply { putString("KEY_ATTENDEE_ID", item.id) }
                ).showDialog(fragment)
            }
            // The sheet closes even when no dialog could be shown because the fragment has no
            // context.
            bottomSheet?.dismiss()
        }

        @JvmStatic
        fun onJoinRequestListChanged(fragment: AttendeeFragment, list: List<AttendeeJoinRequest>) {
            fragment.listAdapter.setJoinRequests(list)
        }

        @JvmStatic
        fun onTitleChanged(fragment: AttendeeFragment, title: StringWrapper) {
            fragment.setTitle(title)
        }

        @JvmStatic
        fun onAttendeeListChanged(fragment: AttendeeFragment, list: List<AttendeeItem>) {
            fragment.listAdapter.setAttendees(list)
        }

        @JvmStatic
        fun onWaitingListChanged(fragment: AttendeeFragment, list: List<InvitedAttendee>) {
            fragment.listAdapter.setInvitees(list)
        }

        @JvmStatic
        fun onListEnabledChanged(fragment: AttendeeFragment, isEnabled: Boolean) {
            fragment.listAdapter.setInteractive(isEnabled)
        }

        @JvmStatic
        fun updateHandButtonVisibility(fragment: AttendeeFragment, interactive: Boolean) {
            // Sets the mute-all button, not the hand row: it shows only when both conditions hold.
            // Example: interactive on a phone gives false, so the button is hidden.
            fragment.binding?.muteAll?.isVisible = interactive && fragment.isTablet()
        }
    }
}
