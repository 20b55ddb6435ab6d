/*
 * Plain holder: each companion function writes one field of the given instance, null included, and
 * overwrites the previous value with no check and no notification. Readers poll the public fields,
 * which start null and stay null until their setter first runs.
 */
package app.meeting.viewstate

import janus.settings.MeetingSecuritySettings

/**
 * Keeps what its observers hand it (DispatchingObserver 7, ParticipantListObserver, ParticipantObserver): the
 * meeting's security settings, two lists and two flags. Nothing creates it.
 */
class ParticipantStateHandler {
    /**
     * Null until onSecuritySettingsChanged runs, or again when it is passed null.
     */
    var securitySettings: MeetingSecuritySettings? = null
    var list: List<*>? = null
    var items: Collection<*>? = null
    var state: Boolean? = null
    var flag: Boolean? = null

    companion object {
        @JvmStatic
        fun onSecuritySettingsChanged(handler: ParticipantStateHandler, settings: MeetingSecuritySettings?) {
            handler.securitySettings = settings
        }

        @JvmStatic
        fun onListChanged(handler: ParticipantStateHandler, list: List<*>?) {
            handler.list = list
        }

        @JvmStatic
        fun onItemsChanged(handler: ParticipantStateHandler, items: Collection<*>?) {
            handler.items = items
        }

        @JvmStatic
        fun onStateChanged(handler: ParticipantStateHandler, state: Boolean?) {
            handler.state = state
        }

        @JvmStatic
        fun onFlagChanged(handler: ParticipantStateHandler, flag: Boolean?) {
            handler.flag = flag
        }
    }
}
