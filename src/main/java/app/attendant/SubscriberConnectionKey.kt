package app.attendant

import net.evvotec.anymeeting.janus.data.model.attendee.ContentType

/** Which feed to subscribe to: the attendee, its feed id, and the content kind (null for camera video). */
data class SubscriberConnectionKey(
    val attendeeId: Long,
    val feedId: Long,
    val type: ContentType?,
)
