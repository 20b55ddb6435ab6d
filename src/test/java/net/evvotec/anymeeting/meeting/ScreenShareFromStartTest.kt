package net.evvotec.anymeeting.meeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import host.AppDriver
import host.SecondAttendee
import host.janusPublisher
import host.joinMeeting
import host.until
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.server.JanusGateway
import stubs.server.Meetings
import stubs.server.NodeSignalling

/**
 * Issue 18: from the start, a joined user shares their own screen (the system's capture consent answered, the
 * capturer through the WebRTC stand-in, the gateway sees the share) and stops it from the sharing widget; sees another
 * attendee's share.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenShareFromStartTest {

    @Before
    fun firstStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefsStorage.PREF_FILE_APP, Context.MODE_PRIVATE)
            .edit().clear().commit()
    }

    @Test
    fun sharesOwnScreen() = AppDriver().use { app ->
        val meeting = app.server.part<Meetings>().start("Weekly")
        val janus = app.server.part<JanusGateway>()
        app.launch()
        app.joinMeeting(meeting.code)
        app.until { janus.publishers(meeting.code).singleOrNull()?.audio == true }

        // "Share screen" in the media bar: the system's capture consent is answered yes, the overlay is allowed.
        ShadowSettings.setCanDrawOverlays(true)
        (app.find("id:buttonsList") as RecyclerView).getChildAt(2).performClick()
        app.settle()
        val consent = app.external.single { it.component?.className?.endsWith("MediaProjectionPermissionActivity") == true }
        shadowOf(app.activity).receiveResult(consent, Activity.RESULT_OK, Intent())
        // The screen goes to the gateway as a second feed of the user's, video only; the widget offers to stop.
        app.until { janus.publishers(meeting.code).size == 2 }
        val screen = janus.publishers(meeting.code).last()
        assertEquals(listOf("Ann", true, false), listOf(screen.display, screen.video, screen.audio))
        app.until { app.screen().contains("\"Sharing your screen\"") }
        app.tap("text:Stop sharing")
        app.until { janus.publishers(meeting.code).size == 1 }
    }

    @Test
    fun seesAnotherAttendeesShareUntilItEnds() = AppDriver().use { app ->
        val meeting = app.server.part<Meetings>().start("Weekly")
        val janus = app.server.part<JanusGateway>()
        app.launch()
        app.joinMeeting(meeting.code)
        // Bob publishes his audio, and his screen under his share feed id (his id moved up by 10^12), and tells the
        // node he shares.
        val bob = SecondAttendee(app.server, meeting.code, "Bob", "bob@example.com")
        val shareFeed = bob.id.toLong() + 1_000_000_000_000L
        val audio = janusPublisher(app.server, meeting.code, bob.id.toLong(), "Bob", video = false)
        janusPublisher(app.server, meeting.code, shareFeed, "Bob").use {
            app.until { app.server.part<NodeSignalling>().attendees(meeting.code).size == 2 }
            bob.send("toggle-content-init", JSONObject().put("type", "screenshare").put("action", "start").put("path", "")
                .put("isFilePlay", false))
            app.until { shareFeed in janus.subscribedFeeds(meeting.code) && app.screen().contains("#placeholderUserName \"Bob\"") }
            assertTrue(app.screen().contains("#drawingView"))
            bob.leave()
            app.until { shareFeed !in janus.subscribedFeeds(meeting.code) && !app.screen().contains("#drawingView") }
        }
        audio.close()
    }
}
