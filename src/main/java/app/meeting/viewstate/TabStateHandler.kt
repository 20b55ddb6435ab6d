/*
 * Plain holder: each companion function overwrites one public field of the given instance, null
 * included, with no notification. All fields start null and stay null until their setter first
 * runs.
 */
package app.meeting.viewstate

import janus.settings.MeetingSecuritySettings
import net.evvotec.anymeeting.meeting.ui.features.pager.model.MeetingTabDirection

/**
 * Keeps what its observers hand it (DispatchingObserver 6, EndToEndHostObserver 7, TabSwitchObserver): the
 * open backdrop tab, the meeting's security settings and two flags. Nothing creates it.
 */
class TabStateHandler {
    /**
     * Last tab reported, or null until onTabChanged runs.
     */
    var direction: MeetingTabDirection? = null
    var securitySettings: MeetingSecuritySettings? = null
    var state: Boolean? = null
    var flag: Boolean? = null

    companion object {
        @JvmStatic
        fun onTabChanged(handler: TabStateHandler, direction: MeetingTabDirection?) {
            handler.direction = direction
        }

        @JvmStatic
        fun onSecuritySettingsChanged(handler: TabStateHandler, settings: MeetingSecuritySettings?) {
            handler.securitySettings = settings
        }

        @JvmStatic
        fun onStateChanged(handler: TabStateHandler, state: Boolean?) {
            handler.state = state
        }

        @JvmStatic
        fun onFlagChanged(handler: TabStateHandler, flag: Boolean?) {
            handler.flag = flag
        }
    }
}
