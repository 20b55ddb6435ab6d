/*
 * Runs the join flow inside a nested navigation host and reacts to a view model that decides each
 * step. consumeArguments reads the launch bundle, hands any carried meeting error to the view
 * model, starts the meeting, then picks the first screen. onViewCreated subscribes to view-model
 * events and turns each one into navigation, a dialog, a toast or a relaunch of the activity.
 * Positive dialog clicks go back to the view model, so both directions pass through it. Lobby
 * navigation shares one set of options that pops back to the join meeting screen and launches
 * single-top.
 */
package net.evvotec.anymeeting.join.ui.navigation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import ui.helpers.showDialog
import injection.inject
import app.navigation3.findNavHostFragment
import app.navigation3.safeNavigate as navigateSafelyWithOptions
import app.navigation3.navigateOrUpdate as navigateToDestination
import androidx.navigation.fragment.findNavController
import net.evvotec.anymeeting.extensions.ui.showToast
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.NavigationTarget
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.common.ui.dialog.PasswordDialogFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.common.ui.livedata.EmptyObserver
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.join.databinding.FragmentJoinNavigationBinding
import net.evvotec.anymeeting.join.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.meeting.api.IJoinCallback
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.model.JoinMeetingException
import com.ascend.mobilemeetings.R

class JoinNavigationFragment : BaseFragment() {
    override val binding: FragmentJoinNavigationBinding by FragmentViewBindingProperty(
        FragmentJoinNavigationBinding::inflate
    )
    private val viewModel: JoinNavigationViewModel by injectableFragmentViewModels()

    companion object {
        @Keep
        @JvmStatic
        fun newInstance(args: Bundle): JoinNavigationFragment {
            return JoinNavigationFragment().apply { arguments = args }
        }
    }

    override fun consumeArguments(args: Bundle) {
        super.consumeArguments(args)

        val hostFragment: NavHostFragment? =
            childFragmentManager.findNavHostFragment(R.id.joinNavHostFragment)

        val error: MeetingError? = args.getSerializable("join_error")
            as? MeetingError
        // The key is removed from the same bundle that is later passed to startMeeting and to the
        // first destination, so neither of them receives the error.
        args.remove("join_error")
        if (error != null) {
            viewModel.handleJoinError(JoinMeetingException(error))
        }
        // startMeeting runs before any navigation, and it still runs when no nav host is found.
        viewModel.startMeeting(requireContext(), args)

        hostFragment?.let {
            // Branches are checked in order: single lobby, then lobby lock, then meeting code, and
            // only the first match runs. If none of these keys are set, the host stays on its
            // current destination.
            when {
                args.getBoolean("is_single_lobby") -> {
                    val controller = hostFragment.navController
                    // Clear the whole back stack before showing the lobby
                    while (controller.popBackStack()) {}
                    hostFragment.navigateToDestination(
                        destinationId = R.id.lobbyFragment,
                        args = args
                    )
                }
                args.getBoolean("is_single_lobby_lock") -> {
                    val controller = hostFragment.navController
                    while (controller.popBackStack()) {}
                    hostFragment.navigateToDestination(
                        destinationId = R.id.lobbyLockFragment,
                        args = args
                    )
                }
                // Unlike the lobby branches, this one keeps the existing back stack and navigates
                // on top of it.
                args.containsKey("meeting_code") -> {
                    hostFragment.navigateToDestination(
                        destinationId = R.id.joinMeetingFragment,
                        args = args
                    )
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject(this)
    }

    override fun onDialogPositiveButton(id: String, data: Bundle) {
        super.onDialogPositiveButton(id, data)
        viewModel.handleDialogPositive(activity, id, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navHostFragment: NavHostFragment? =
            childFragmentManager.findNavHostFragment(R.id.joinNavHostFragment)
        // The controller is looked up once and captured by every handler below, and each handler
        // uses it null-safely.
        val navController: NavController? = navHostFragment?.findNavController()

        // Nearest parent fragment implementing IJoinCallback, falling back to the activity
        fun getJoinCallback(): IJoinCallback? {
            // For example, if this fragment sits inside A, which sits inside B, and only B
            // implements IJoinCallback, the loop moves from A to B, stops there and returns B. If
            // no ancestor matches, the loop ends at null and the activity is tried instead.
            var callbackFragment = parentFragment
            while (callbackFragment != null) {
                if (callbackFragment is IJoinCallback) {
                    break
                }
                callbackFragment = callbackFragment.parentFragment
            }
            return callbackFragment as? IJoinCallback
                ?: activity as? IJoinCallback
        }

        viewModel.loadingEvent().observe(viewLifecycleOwner, EmptyObserver())
        // This is bound to the fragment's lifecycle rather than the view's, so the subscription
        // survives view recreation.
        viewModel.finishEvent().observe(this, EmptyObserver())
        viewModel.meetingEvent().observeEvent(viewLifecycleOwner) {
            activity?.let {
                // An explicit component for the running activity's own class relaunches it. The
                // MEETING ordinal is passed as an int, so the receiver has to map it back to the
                // enum.
                val intent = Intent().apply {
                    component = ComponentName(it, it::class.java)
                    putExtra("target_meeting_fragment", NavigationTarget.MEETING.ordinal)
                }
                startActivity(intent)
            }
        }

        viewModel.closeFlowEvent().observeEvent(viewLifecycleOwner) { close ->
            if (close) {
                // When the join meeting screen is on the back stack, everything above it is popped
                // and the screen itself stays. Otherwise the whole flow is closed through the
                // callback. A false event does nothing.
                if (navController != null &&
                    navController.currentBackStack.value.any { it.destination.id == R.id.joinMeetingFragment }
                ) {
                    navController.popBackStack(
                        R.id.joinMeetingFragment,
                        inclusive = false
                    )
                } else {
                    getJoinCallback()?.onCloseJoinFlow()
                }
            }
        }

        viewModel.lobbyLockEvent().observeEvent(viewLifecycleOwner) {
            if (it) {
                navController?.navigateSafelyWithOptions(
                    resId = R.id.lobbyLockFragment,
                    navOptions = defaultNavOptions
                )
            }
        }

        viewModel.alertEvent().observeEvent(viewLifecycleOwner) { data ->
            context?.let {
                AlertDialogFragment.newInstance(
                    context = it,
                    id = data.id.orEmpty(),
                    message = data.message,
                    title = data.title,
                    acceptButton = data.acceptButton
                        ?: StringResourceWrapper(android.R.string.ok),
                    cancelButton = data.cancelButton,
                    data = data.data
                ).showDialog(this)
            }
            // This pop runs even when there is no context, that is, when no dialog was shown.
            navController?.popBackStack(
                R.id.joinMeetingFragment,
                inclusive = false
            )
        }

        viewModel.lobbyEvent().observeEvent(viewLifecycleOwner) {
            // The event carries a pair: first is the lobby host name and second is the login data.
            val args = bundleOf(
                "lobby_hostname" to it.first,
                "lobby_logindata" to it.second
            )
            navController?.navigateSafelyWithOptions(
                resId = R.id.lobbyFragment,
                args = args,
                navOptions = defaultNavOptions
            )
        }

        viewModel.passwordEvent().observeEvent(viewLifecycleOwner) {
            // The id set here is what later reaches onDialogPositiveButton, which forwards it to
            // the view model unchanged.
            PasswordDialogFragment.newInstance(
                id = "dialog_meeting_secured",
                title = R.string.dialog_meeting_secured_title,
                text = it.initialText,
                error = it.error
            ).showDialog(this)
        }

        viewModel.toastEvent().observeEvent(viewLifecycleOwner) { wrapper ->
            context?.showToast(wrapper)
        }
    }

    /**
     * The getter builds a new NavOptions on every access. Popping up to the non-inclusive join
     * screen leaves that screen as the base beneath each lobby screen.
     */
    private val defaultNavOptions: NavOptions
        get() = NavOptions.Builder().apply {
            setPopUpTo(
                destinationId = R.id.joinMeetingFragment,
                inclusive = false,
                saveState = false
            )
            // Single-top avoids pushing a second copy when the destination is already on top.
            setLaunchSingleTop(true)
        }.build()
}
