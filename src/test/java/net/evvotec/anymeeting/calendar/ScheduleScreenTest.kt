/*
 * Robolectric tests of the schedule dialog's form and attendee list, run against a stub meeting
 * server. open points the environment server property at that server and builds the host activity
 * with fixed tokens. It then shows ScheduleNavigationFragment and waits, through settle, until the
 * nav host's primary fragment is a ScheduleFragment with a view. Tests type into views, click, or
 * pick menu ids through done, then check field errors, the nav destination and started activities.
 * After each test, close resets the injector and shuts the server.
 */
package net.evvotec.anymeeting.calendar

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.CalendarContract
import android.view.KeyEvent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.calendar.di.CalendarInjector
import app.calendar.di.InjectionComponent
import app.calendar.model.ScheduledMeetingQuery
import app.config.EnvironmentConfig
import com.ascend.mobilemeetings.R
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import net.evvotec.anymeeting.calendar.api.CalendarDependencies
import net.evvotec.anymeeting.calendar.ui.fragment.schedule.ScheduleFragment
import net.evvotec.anymeeting.calendar.ui.fragment.schedule.ScheduleNavigationFragment
import net.evvotec.anymeeting.calendar.ui.widgets.NumberPickerDialog
import net.evvotec.anymeeting.common.data.auth.ITokenProvider
import net.evvotec.anymeeting.common.data.model.Configuration
import net.evvotec.anymeeting.common.data.model.auth.ApplicationToken
import net.evvotec.anymeeting.common.di.Dependencies
import net.evvotec.anymeeting.common.di.HasDependencies
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import stubs.server.MeetingServer

/** The schedule dialog's rules: a blank title and a wrong address refused (scheduling itself: CalendarFromStartTest). */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {
    /**
     * Each test gets its own server, because JUnit builds a new instance per test; close shuts it
     * after the test.
     */
    private val server = MeetingServer().start()
    /**
     * It is assigned in open and kept so that the rotation test can recreate the activity.
     */
    private lateinit var controller: ActivityController<CalendarScreenTest.Host>

    @After
    fun close() {
        // The reset makes the next test's open build a fresh calendar graph.
        CalendarInjector.reset()
        server.close()
    }

    private fun open(): Pair<CalendarScreenTest.Host, NavHostFragment> {
        // This is set before the injector and the activity are built.
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, server.url)
        CalendarInjector.reset()
        // Tokens are stored on Host before setup, so the activity has them when it is created.
        CalendarScreenTest.Host.tokens = tokens
        controller = Robolectric.buildActivity(CalendarScreenTest.Host::class.java).setup()
        val host = controller.get()
        // In the app the home screen's calendar has built the calendar graph before the dialog opens.
        CalendarInjector.init(host)
        val dialog = ScheduleNavigationFragment.newInstance()
        // Later tests find the dialog again by this tag, including after the activity is
        // recreated.
        dialog.show(host.supportFragmentManager, "dialog_schedule")
        settle { dialog.view != null }
        val nav = dialog.childFragmentManager.findFragmentById(R.id.scheduleNavHostFragment) as NavHostFragment
        settle { nav.screen is ScheduleFragment && nav.screen.view != null }
        return host to nav
    }

    private fun openAttendeeList(nav: NavHostFragment) {
        nav.screen.requireView().findViewById<android.view.View>(R.id.attendeesClickArea).performClick()
        settle { nav.navController.currentDestination?.id == R.id.inviteAttendeesFragment && nav.screen.view != null }
    }

    /**
     * The !! throws if no fragment is primary, for example while a navigation has not settled.
     */
    private val NavHostFragment.screen: Fragment get() = childFragmentManager.primaryNavigationFragment!!

    /**
     * The menu id goes straight to onOptionsItemSelected through a RoboMenuItem, so no real menu
     * is inflated.
     */
    private fun NavHostFragment.done(itemId: Int) {
        screen.onOptionsItemSelected(RoboMenuItem(itemId))
        settle()
    }

    @Test
    fun aBlankTitleShowsTheTitleErrorAndNothingIsScheduled() {
        val (host, nav) = open()
        // A title of only spaces counts as blank.
        nav.screen.requireView().findViewById<EditText>(R.id.titleInput).setText("   ")
        nav.done(R.id.done_schedule)
        settle()
        assertEquals("Enter a title for the meeting", nav.screen.requireView().findViewById<TextInputLayout>(R.id.titleInputLayout).error?.toString())
        // A null next started activity means the blank title stopped scheduling from starting
        // anything.
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun aWrongAddressShowsTheAttendeeErrorAndStaysOnTheList() {
        val (_, nav) = open()
        openAttendeeList(nav)
        // The first address is valid, and the second has no @. The one bad entry is enough to keep
        // the list open and show wrongEmailInfo.
        nav.screen.requireView().findViewById<EditText>(R.id.emailsInput).setText("ann@example.com bob-at-example ")
        settle()
        nav.done(R.id.done_attendees)
        assertEquals(R.id.inviteAttendeesFragment, nav.navController.currentDestination?.id)
        assertEquals(true, nav.screen.requireView().findViewById<TextView>(R.id.wrongEmailInfo).isShown)
    }

    @Test
    fun backOnTheAttendeeListReturnsToTheForm() {
        val (host, nav) = open()
        openAttendeeList(nav)
        val dialog = (host.supportFragmentManager.findFragmentByTag("dialog_schedule") as ScheduleNavigationFragment).requireDialog()
        // Both a down and an up event go to the dialog's window, as a real back press would.
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            dialog.window!!.decorView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
        settle()
        // The back press pops the nav graph to the form and leaves the dialog itself open.
        assertEquals(true, dialog.isShowing)
        assertEquals(R.id.scheduleFragment, nav.navController.currentDestination?.id)
    }

    @Test
    fun pastedLinesBecomeOneAttendeeEach() {
        val (_, nav) = open()
        openAttendeeList(nav)
        // Two addresses on separate lines are both accepted, so done returns to the form.
        nav.screen.requireView().findViewById<EditText>(R.id.emailsInput).setText("ann@example.com\nbob@example.com")
        settle()
        nav.done(R.id.done_attendees)
        assertEquals(R.id.scheduleFragment, nav.navController.currentDestination?.id)
    }

    @Test
    fun theDurationPickerIsRestoredWhenTheDeviceTurns() {
        val (_, nav) = open()
        nav.screen.requireView().findViewById<android.view.View>(R.id.durationValue).performClick()
        settle { nav.childFragmentManager.fragments.any { it is NumberPickerDialog } }
        // recreate replaces the activity, so the dialog and the picker are looked up again through
        // controller.get().
        controller.recreate()
        settle()
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("dialog_schedule") as ScheduleNavigationFragment
        val restored = dialog.childFragmentManager.findFragmentById(R.id.scheduleNavHostFragment)!!.childFragmentManager
        // single() fails unless exactly one NumberPickerDialog was restored, and the check also
        // requires its dialog to be showing.
        assertEquals(true, restored.fragments.filterIsInstance<NumberPickerDialog>().single().dialog?.isShowing)
    }

    /**
     * Both methods return the same token, with a Long.MAX_VALUE expireDate.
     */
    private val tokens = object : ITokenProvider {
        override fun forceRefreshedApiToken() = ApplicationToken("Bearer", "token", expireDate = Long.MAX_VALUE)
        override fun getRefreshedApiToken() = ApplicationToken("Bearer", "token", expireDate = Long.MAX_VALUE)
    }
}
