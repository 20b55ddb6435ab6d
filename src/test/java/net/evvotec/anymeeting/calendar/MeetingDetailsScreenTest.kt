package net.evvotec.anymeeting.calendar

import android.content.ClipboardManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.calendar.di.CalendarInjector
import app.config.EnvironmentConfig
import com.ascend.mobilemeetings.R
import java.time.Duration
import net.evvotec.anymeeting.calendar.api.CalendarDependencies
import net.evvotec.anymeeting.calendar.ui.fragment.details.MeetingAttendeesFragment
import net.evvotec.anymeeting.calendar.ui.fragment.details.MeetingDetailsFragment
import net.evvotec.anymeeting.common.NavigationArg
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

/** The details pane of a past meeting: its notes with copy, and an unknown meeting's error (details and attendees: CalendarFromStartTest). */
@RunWith(RobolectricTestRunner::class)
class MeetingDetailsScreenTest {
    private val server = MeetingServer().start()
    private val meetings = server.part<Meetings>()

    @After
    fun close() {
        CalendarInjector.reset()
        server.close()
    }

    /** A meeting held today with three people and notes, as the meeting service records it. */
    private fun heldMeeting(): String {
        val held = meetings.start("Retro")
        meetings.attend(held.code, Meetings.Participant("host@example.com", "Hanna Host", isHost = true))
        meetings.attend(held.code, Meetings.Participant("ann@example.com", "Ann Lee"))
        meetings.attend(held.code, Meetings.Participant("bob@example.com", "Bob Stone"))
        held.notes = "<p>Ship it on <b>Friday</b></p>"
        meetings.end(held.code)
        return held.code
    }

    private fun open(code: String): Pair<CalendarScreenTest.Host, NavHostFragment> {
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, server.url)
        CalendarInjector.reset()
        CalendarScreenTest.Host.tokens = tokens
        val host = Robolectric.buildActivity(CalendarScreenTest.Host::class.java).setup().get()
        val nav = NavHostFragment.create(R.xml.nav_graph_details, Bundle().apply { putString(NavigationArg.MEETING_CODE, code) })
        host.supportFragmentManager.beginTransaction().add(CalendarScreenTest.Host.CONTAINER, nav).commitNow()
        settle { nav.childFragmentManager.primaryNavigationFragment?.view?.texts().orEmpty().contains("Retro") }
        return host to nav
    }

    private val NavHostFragment.screen get() = childFragmentManager.primaryNavigationFragment!!

    @Test
    fun opensAPastMeetingsNotesAndCopiesThemAsText() {
        val (host, nav) = open(heldMeeting())
        settle { nav.screen.view?.texts().orEmpty().contains("Ship it on Friday") }
        nav.screen.requireView().findViewById<View>(R.id.notes).performClick()
        settle { nav.navController.currentDestination?.id == R.id.meetingNotesFragment && nav.screen.view != null }

        nav.screen.requireView().findViewById<View>(R.id.copy).performClick()
        settle()
        val clipboard = host.getSystemService(ClipboardManager::class.java)
        assertEquals("Ship it on Friday", clipboard.primaryClip!!.getItemAt(0).text.toString().trim())
    }

    @Test
    fun anUnknownMeetingShowsTheLoadingError() {
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, server.url)
        CalendarInjector.reset()
        CalendarScreenTest.Host.tokens = tokens
        val host = Robolectric.buildActivity(CalendarScreenTest.Host::class.java).setup().get()
        val nav = NavHostFragment.create(R.xml.nav_graph_details, Bundle().apply { putString(NavigationArg.MEETING_CODE, "999") })
        host.supportFragmentManager.beginTransaction().add(CalendarScreenTest.Host.CONTAINER, nav).commitNow()
        settle { nav.screen.view?.texts().orEmpty().contains("The details could not be loaded") }
        assertTrue(nav.screen.requireView().texts().contains("The details could not be loaded"))
    }

    private val tokens = object : ITokenProvider {
        override fun forceRefreshedApiToken() = ApplicationToken("Bearer", "token", expireDate = Long.MAX_VALUE)
        override fun getRefreshedApiToken() = ApplicationToken("Bearer", "token", expireDate = Long.MAX_VALUE)
    }
}
