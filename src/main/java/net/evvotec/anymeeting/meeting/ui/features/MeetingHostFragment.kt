/*
 * Hosts the meeting screens inside a nested navigation host and connects them to
 * MeetingHostViewModel. On attach it initializes meeting dependencies and starts the conference
 * connection service. Lifecycle callbacks report visibility, stops and picture-in-picture state to
 * the view model. View model events enter picture-in-picture or move the task to the background.
 * The private handlers navigate the child graph by screen mode, forward audio mode changes to the
 * proximity sensor observer and close the meeting through the nearest IMeetingCallback; they are
 * exposed as static companion functions that take the fragment.
 */
package net.evvotec.anymeeting.meeting.ui.features

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Rational
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ascend.mobilemeetings.R
import app.di.MeetingInitializer
import app.navigation3.findNavHostFragment
import app.navigation3.updateArguments as mergeArguments
import app.navigation3.navigateOrUpdate as navigateToDestination
import navigation.setFlag
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.livedata.distinctUntilChanged
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.meeting.api.IMeetingCallback
import app.ui.binding2.MeetingBinding as FragmentMeetingBinding
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification
import net.evvotec.anymeeting.meeting.ui.features.common.model.MeetingScreenMode
import net.evvotec.anymeeting.meeting.ui.features.pager.view.NotificationsContainer
import net.evvotec.anymeeting.meeting.ui.service.conference.ConferenceConnectionService
import net.evvotec.anymeeting.meeting.ui.util.ProximitySensorObserver
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels
import net.evvotec.logger.LoggerFactory

class MeetingHostFragment : BaseFragment(),
    NotificationsContainer.NotificationClickListener {
    override val binding: FragmentMeetingBinding by FragmentViewBindingProperty(FragmentMeetingBinding::inflate)

    private val logger = LoggerFactory.createLogger("MeetingHostFragment", "UI")

    private val viewModel: MeetingHostViewModel by injectableFragmentViewModels()

    /**
     * Attached to this fragment in onViewCreated; audio mode changes reach it through
     * forwardAudioModeChanged.
     */
    private val proximitySensorObserver = ProximitySensorObserver()

    /**
     * Looked up again on each access rather than cached, so it is null until the child nav host
     * fragment exists.
     */
    private val navHostFragment: NavHostFragment?
        get() = findNavHostFragment(childFragmentManager, R.id.meetingNavHostFragment)

    private val childNavController: NavController?
        get() = navHostFragment?.findNavController()

    /**
     * Requests a 2:1 window. Any exception is caught and logged so a refused request cannot crash
     * the screen; the returned result is only logged.
     */
    private fun enterToPip() {
        try {
            activity?.let {
                val result = it.enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(Rational(2, 1))
                        .build()
                )
                logger.v("Entering to pip result:$result")
            }
        } catch (e: Exception) {
            logger.e("Entering to pip failed", e)
        }
    }

    override fun consumeArguments(args: Bundle) {
        super.consumeArguments(args)
        // Hands the arguments to the destination currently shown in the child nav host; nothing
        // happens if the host or its primary fragment is absent.
        navHostFragment?.childFragmentManager?.primaryNavigationFragment?.mergeArguments(args)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Initialization runs before the service starts, and the service start is requested on
        // every attach.
        MeetingInitializer.initialize(context)
        context.startService(Intent(context, ConferenceConnectionService::class.java))
    }

    override fun onStart() {
        super.onStart()
        activity?.setFlag(true)
        viewModel.onFragmentVisible(true)
    }

    override fun onStop() {
        super.onStop()
        activity?.let {
            it.setFlag(false)
            // Passes whether the stop comes from a configuration change such as rotation; skipped
            // when no activity exists, while visibility false is reported either way.
            viewModel.onFragmentStopped(it.isChangingConfigurations)
        }
        viewModel.onFragmentVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        proximitySensorObserver.attach(this)
        activity?.let {
            // Seeds the current picture-in-picture state, since onPictureInPictureModeChanged only
            // reports later changes.
            viewModel.setInPictureInPictureMode(it.isInPictureInPictureMode)
        }
        // Observed with the fragment's own lifecycle, not the view lifecycle used below.
        viewModel.lifecycleObservable().observe(this)
        viewModel.enterPictureInPictureEvent().observeEvent(viewLifecycleOwner) {
            enterToPip()
        }
        viewModel.moveToBackgroundEvent().observeEvent(viewLifecycleOwner) {
            activity?.moveTaskToBack(false)
        }
        // distinctUntilChanged stops a repeated identical mode from triggering the observer again.
        viewModel.screenMode().distinctUntilChanged().observe(viewLifecycleOwner, CallbackObserver(this, 15))
        viewModel.audioModeChanged().observe(viewLifecycleOwner, DispatchObserver(this, 21))
        viewModel.closeMeeting().observe(viewLifecycleOwner, ChangeObserverRouter(this, 17))
    }

    fun setPictureInPictureEnabled() {
        // Returns early when detached; picture-in-picture is enabled only outside multi-window
        // mode and on devices with the picture-in-picture feature, otherwise nothing happens.
        if (activity == null) return
        if (!requireActivity().isInMultiWindowMode &&
            requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            viewModel.enablePictureInPicture()
        }
    }

    /**
     * Notification clicks are deliberately ignored here.
     */
    override fun onNotificationClick(
        type: MeetingNotification.Type,
        position: Int,
        data: Any?
    ) {
    }

    private fun forwardAudioModeChanged(modeChanged: Boolean) {
        proximitySensorObserver.onAudioModeChanged(modeChanged)
    }

    private fun navigateToScreenMode(mode: MeetingScreenMode?) {
        // Null and any other mode fall back to the main meeting screen.
        val destinationId = when (mode) {
            MeetingScreenMode.E2EE_KEY_ENTER -> R.id.endToEndAttendeeFragment
            MeetingScreenMode.PICTURE_IN_PICTURE -> R.id.pictureInPictureFragment
            else -> R.id.meetingFragment
        }
        // Example: E2EE_KEY_ENTER gives inclusive false, so the meeting screen stays beneath the
        // key entry screen; PICTURE_IN_PICTURE gives inclusive true, so the meeting screen is
        // popped as well before the new destination is shown.
        val removeCurrent = destinationId != R.id.endToEndAttendeeFragment
        navHostFragment?.navigateToDestination(
            destinationId,
            popUpToId = R.id.meetingFragment,
            inclusive = removeCurrent
        )
    }

    private fun handleMeetingClosed(meetingClosed: Boolean) {
        if (meetingClosed) {
            // Non-inclusive pop, leaving the meeting screen on top of the child back stack.
            childNavController?.popBackStack(R.id.meetingFragment, false)
            // Nearest parent fragment implementing IMeetingCallback, otherwise the activity
            var parent = parentFragment
            while (parent != null && parent !is IMeetingCallback) {
                parent = parent.parentFragment
            }
            // Falls back to the activity; if neither implements IMeetingCallback, no one is
            // notified.
            val callback = parent as? IMeetingCallback ?: activity as? IMeetingCallback
            callback?.onCloseMeetingFragment(this)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        viewModel.setInPictureInPictureMode(isInPictureInPictureMode)
    }

    companion object {
        /**
         * Static entry points that forward to the private handlers of the given fragment.
         */
        @JvmStatic
        fun navigateToScreenMode(fragment: MeetingHostFragment, mode: MeetingScreenMode?) = fragment.navigateToScreenMode(mode)

        @JvmStatic
        fun forwardAudioModeChanged(fragment: MeetingHostFragment, modeChanged: Boolean) = fragment.forwardAudioModeChanged(modeChanged)

        /**
         * A null value counts as false, so the meeting stays open.
         */
        @JvmStatic
        fun handleMeetingClosed(fragment: MeetingHostFragment, meetingClosed: Boolean?) = fragment.handleMeetingClosed(meetingClosed == true)
    }
}
