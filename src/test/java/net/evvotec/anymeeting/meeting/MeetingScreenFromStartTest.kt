package net.evvotec.anymeeting.meeting

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import host.AppDriver
import host.joinMeeting
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.Meetings

/** Issue 14: from the start, a joined user sees the meeting screen with its media buttons, and leaves. */
@RunWith(RobolectricTestRunner::class)
class MeetingScreenFromStartTest {

    @Before
    fun firstStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefsStorage.PREF_FILE_APP, Context.MODE_PRIVATE)
            .edit().clear().commit()
    }

    @Test
    fun joinedUserSeesMeetingScreenAndLeaves() = AppDriver().use { app ->
        val meeting = app.server.part<Meetings>().start("Weekly")
        app.launch()
        app.joinMeeting(meeting.code)

        // The meeting screen: its title, the toolbar with the leave button, and the media bar (microphone, camera,
        // screen share, reactions, more).
        assertTrue(app.screen().contains("#meetingTitle \"Weekly\""))
        val buttons = app.find("id:buttonsList") as RecyclerView
        assertEquals(5, buttons.adapter?.itemCount)
        assertEquals(5, buttons.childCount)

        app.tap("id:leaveMeeting")
        assertTrue(app.screen().contains("\"Leave the meeting?\""))
        app.tap("id:button1")
        app.waitFor(1000)
        assertTrue(app.screen().contains("#joinButton \"Join a meeting\""))
    }
}
