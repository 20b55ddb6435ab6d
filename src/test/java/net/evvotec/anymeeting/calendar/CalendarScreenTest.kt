package net.evvotec.anymeeting.calendar

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import app.calendar.di.CalendarInjector
import app.config.EnvironmentConfig
import com.ascend.mobilemeetings.R
import java.time.Duration
import java.util.Calendar
import net.evvotec.anymeeting.calendar.api.CalendarDependencies
import net.evvotec.anymeeting.calendar.api.ICalendarFragmentCallback
import net.evvotec.anymeeting.calendar.ui.fragment.CalendarFragment
import net.evvotec.anymeeting.calendar.ui.fragment.adapter.dateselector.DateSelectorMode
import net.evvotec.anymeeting.common.data.auth.ITokenProvider
import net.evvotec.anymeeting.common.data.model.Configuration
import net.evvotec.anymeeting.common.data.model.auth.ApplicationToken
import net.evvotec.anymeeting.common.di.Dependencies
import net.evvotec.anymeeting.common.di.HasDependencies
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.MeetingServer
import stubs.server.Meetings
import util.CalendarHelper

/** The calendar list screen: the chosen day's meetings, switching days, search by code, starting from a row. */
@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {
    private val server = MeetingServer().start()
    private val meetings = server.part<Meetings>()

    @After
    fun close() {
        CalendarInjector.reset()
        server.close()
    }

    /** The screen's host: gives the calendar graph its dependencies and records the hand-offs. */
    class Host : AppCompatActivity(), ICalendarFragmentCallback, HasDependencies {
        val joins = mutableListOf<Bundle>()
        var authErrors = 0
        override val dependencies: Map<Class<out Dependencies>, Dependencies>
            get() = mapOf(CalendarDependencies::class.java to CalendarDependencies("Meetings", Configuration.PUB, OkHttpClient.Builder(), tokens!!))

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Meetings)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun onAuthError() { authErrors++ }
        override fun onOpenJoinFragment(bundle: Bundle) { joins += bundle }
        override fun onOpenMeetingDetailsFragment(bundle: Bundle) = Unit
        override fun onScheduleAvailabilityChanged(available: Boolean) = Unit

        companion object {
            const val CONTAINER = 0x7f7f0001
            var tokens: ITokenProvider? = null
        }
    }

    private fun tokens(token: String?) = object : ITokenProvider {
        override fun forceRefreshedApiToken() = token?.let { ApplicationToken("Bearer", it, expireDate = Long.MAX_VALUE) }
        override fun getRefreshedApiToken() = token?.let { ApplicationToken("Bearer", it, expireDate = Long.MAX_VALUE) }
    }

    private fun open(token: String? = "token"): Pair<Host, CalendarFragment> {
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, server.url)
        CalendarInjector.reset()
        Host.tokens = tokens(token)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = CalendarFragment()
        host.supportFragmentManager.beginTransaction().add(Host.CONTAINER, fragment).commitNow()
        settle { fragment.viewModel.loading().value == false }
        return host to fragment
    }

    /** Runs the main looper (frames included) until [done] holds; the network answers on other threads. */
    private fun settle(done: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun CalendarFragment.listTexts(): List<String> = binding!!.calendarList.texts()

    /**
     * Taps the day [dayStart] (local midnight) in the date selector, opened to the month first (a tap on the date
     * heading), so that tomorrow is on screen whatever today is; then folds it back to a week.
     */
    private fun CalendarFragment.tapDay(dayStart: Long) {
        if (dateSelectorAdapter.dateSelectorMode == DateSelectorMode.WEEK) {
            binding!!.currentDate.performClick()
            settle()
        }
        val position = dateSelectorAdapter.getSelectedPosition()
        val weeks = dateSelectorAdapter.getItem(position).weeks
        val row = weeks.indexOfFirst { week -> week.any { it.date.time == dayStart } }
        val column = weeks[row].indexOfFirst { it.date.time == dayStart }
        val page = binding!!.dateSelectorList.layoutManager!!.findViewByPosition(position) as LinearLayout
        // A week row holds the seven day cells with a spacer between each two.
        (page.getChildAt(row) as LinearLayout).getChildAt(2 * column).performClick()
        settle { viewModel.loading().value == false }
        // Back to the week row, which leaves the list its room.
        binding!!.currentDate.performClick()
        settle()
    }

    private fun tomorrow(): Long = CalendarHelper.getTodayMidnightCalendar().apply { add(Calendar.DATE, 1) }.timeInMillis

    private fun at(dayStart: Long, hour: Int) = Calendar.getInstance().apply {
        timeInMillis = dayStart
        set(Calendar.HOUR_OF_DAY, hour)
    }.timeInMillis

    @Test
    fun showsTheChosenDaysMeetingsAndSwitchesDays() {
        val (_, screen) = open()
        assertTrue(screen.listTexts().toString(), "No meetings on this day" in screen.listTexts())

        val day = tomorrow()
        meetings.schedule("Planning", at(day, 10), at(day, 11))
        screen.tapDay(day)
        assertTrue(screen.listTexts().toString(), "Planning" in screen.listTexts())

        screen.tapDay(CalendarHelper.getTodayMidnightCalendar().timeInMillis)
        assertTrue(screen.listTexts().toString(), "Planning" !in screen.listTexts())
    }

    @Test
    fun searchingByCodeKeepsOnlyThatMeeting() {
        val (_, screen) = open()
        val day = tomorrow()
        val planning = meetings.schedule("Planning", at(day, 9), at(day, 10))
        meetings.schedule("Retro", at(day, 15), at(day, 16))
        screen.tapDay(day)
        assertTrue(screen.listTexts().containsAll(listOf("Planning", "Retro")))

        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.calendarToolbar)
        val search = toolbar.menu.findItem(R.id.calendarSearch)
        search.expandActionView()
        (search.actionView as SearchView).setQuery(planning.code, true)
        settle()
        assertTrue(screen.listTexts().toString(), "Planning" in screen.listTexts() && "Retro" !in screen.listTexts())
    }

    @Test
    fun startingAMeetingFromARowHandsItToTheJoinFlow() {
        val now = System.currentTimeMillis()
        val today = CalendarHelper.getTodayMidnightCalendar().timeInMillis
        // Joinable: it starts within 15 minutes (or has just started), on today's list.
        val start = if (now + 5 * 60_000L < today + 24 * 3600_000L - 60_000L) now + 5 * 60_000L else now - 5 * 60_000L
        meetings.schedule("Stand-up", start, start + 900_000L)
        val (host, screen) = open()
        assertTrue(screen.listTexts().toString(), "Stand-up" in screen.listTexts())

        val list = screen.binding!!.calendarList
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { "Stand-up" in it.texts() }
        row.findViewById<View>(R.id.startBtn).performClick()
        settle { host.joins.isNotEmpty() }

        val args = host.joins.single()
        assertEquals(true, args.getBoolean("start_meeting"))
        // The link names the meeting the service has just started.
        assertTrue(meetings.end(args.getString("meeting_code")!!))
    }

    @Test
    fun aSignedOutUserIsHandedBackToTheHost() {
        val (host, _) = open(token = null)
        settle { host.authErrors > 0 }
        assertEquals(1, host.authErrors)
    }
}
