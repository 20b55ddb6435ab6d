/*
 * Hosts the home screen, which holds a calendar either as an embedded fragment or inside a phone
 * navigation host, and routes incoming arguments and meeting-finished notices to that calendar. In
 * consumeArguments, a schedule_meeting flag asks the view model to start scheduling, and any
 * non-empty bundle is passed on to the calendar. The view model's schedule-dialog event opens at
 * most one ScheduleNavigationFragment dialog, tracked by its tag.
 */
package net.evvotec.anymeeting.calendar.ui.fragment.home

import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import android.os.Bundle
import android.view.View
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.extensions.ui.isTablet
import app.navigation3.findNavHostFragment
import app.navigation3.navigateOrUpdate as navigateToDestination
import app.meeting.binding.FragmentHomeBinding
import net.evvotec.anymeeting.calendar.ui.fragment.CalendarFragment
import net.evvotec.anymeeting.calendar.ui.fragment.schedule.ScheduleNavigationFragment
import net.evvotec.anymeeting.calendar.ui.util.injectableFragmentViewModels
import net.evvotec.anymeeting.common.ui.BaseFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import util.isFlagSet

class HomeFragment : BaseFragment() {

    override val binding: FragmentHomeBinding? by FragmentViewBindingProperty(FragmentHomeBinding::inflate)
    private val viewModel: HomeViewModel by injectableFragmentViewModels()

    override val analyticScreenName = "home_screen"

    /**
     * Finds the calendar in whichever layout was inflated: if the binding has the calendarFragment
     * container, its fragment is read directly; otherwise the phone nav host's child fragments are
     * searched for the first CalendarFragment. Returns null when no calendar is found.
     */
    private fun findCalendarFragment(): CalendarFragment? {
        val calendarNavHostView = binding?.calendarFragment
        return if (calendarNavHostView != null) {
            calendarNavHostView.getFragment<CalendarFragment>()
        } else {
            val navHost = childFragmentManager.findFragmentById(R.id.calendarPhoneNavHost)
            val calendarNavHost = navHost?.childFragmentManager
            calendarNavHost?.fragments?.firstOrNull { it is CalendarFragment } as? CalendarFragment
        }
    }

    override fun consumeArguments(args: Bundle) {
        super.consumeArguments(args)
        // A bundle carrying this flag is still non-empty below, so it is also handed to the
        // calendar.
        if (args.isFlagSet("schedule_meeting")) {
            viewModel.scheduleMeeting()
        }
        if (!args.isEmpty) {
            // With the embedded container, the bundle replaces the existing fragment's arguments
            // in place; otherwise it goes to the calendar destination through the phone nav host's
            // navigateOrUpdate.
            if (binding?.calendarFragment != null) {
                childFragmentManager.findFragmentById(R.id.calendarFragment)
                    ?.arguments = args
            } else {
                val navHost = childFragmentManager.findNavHostFragment(R.id.calendarPhoneNavHost)
                navHost?.navigateToDestination(
                    destinationId = R.id.calendarFragment,
                    args = args,
                )
            }
        }
    }

    override fun onDialogPositiveButton(id: String, data: Bundle) {
        viewModel.onDialogPositiveButton(id, activity)
    }

    override fun onResume() {
        super.onResume()
        // Picks the nav host that matches the layout so its controller handles back presses while
        // this screen is resumed.
        val navHostFragmentId = if (isTablet) R.id.calendarTabletNavHost else R.id.calendarPhoneNavHost
        childFragmentManager.findNavHostFragment(navHostFragmentId)?.navController?.enableOnBackPressed(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.uiEvents().observe(this)
        viewModel.meetingFinished().observe(viewLifecycleOwner, ChangeObserverRouter(this, 1))
        val openEventEditor = viewModel.openScheduleDialog()
        observeEvent(openEventEditor, viewLifecycleOwner) {
            // The tag check stops a repeated event from stacking a second schedule dialog, so the
            // tag passed to show must match the one used in findScheduleFragment.
            if (findScheduleFragment() == null) {
                val navigationFragment = ScheduleNavigationFragment.newInstance()
                navigationFragment.show(childFragmentManager, "dialog_schedule")
            }
        }
    }

    private fun findScheduleFragment(): ScheduleNavigationFragment? {
        return childFragmentManager.findFragmentByTag("dialog_schedule") as? ScheduleNavigationFragment
    }

    companion object {
        @JvmStatic
        fun forwardMeetingFinished(fragment: HomeFragment, calendarItemId: String?) {
            // A null id, or no calendar fragment being found, makes this do nothing.
            if (calendarItemId != null) {
                fragment.findCalendarFragment()?.onMeetingFinished(calendarItemId)
            }
        }
    }
}
