package net.evvotec.anymeeting.meeting

import android.Manifest
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import host.AppDriver
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE)
        app.launch()
        app.tap("id:consentCheckbox")
        app.tap("id:agreeButton")
        app.tap("id:joinButton")
        app.type("id:codeEditText", meeting.code)
        app.type("id:nameEditText", "Ann")
        app.type("id:emailEditText", "ann@example.com")
        app.tap("id:joinBtn")
        app.waitFor(2000)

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
