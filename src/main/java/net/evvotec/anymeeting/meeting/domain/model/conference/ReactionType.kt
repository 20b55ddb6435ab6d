/*
 * Pairs each reaction with its socket key and its icon. Each key must stay unique and unchanged,
 * because the node socket exchanges the key string, not the constant name. The icon is a drawable
 * resource id that is resolved only when it is shown.
 */
package net.evvotec.anymeeting.meeting.domain.model.conference

import androidx.annotation.DrawableRes
import com.ascend.mobilemeetings.R

/**
 * A reaction an attendee can send to the meeting. [key] is the name sent to and received from the
 * node socket (the emoji short names the chat mapper knows), [icon] what the reaction panel and
 * the overlay show.
 */
enum class ReactionType(val key: String, @DrawableRes val icon: Int) {
    THUMBS_UP("thumbsup", R.drawable.ic_reaction_thumbs_up),
    THUMBS_DOWN("thumbsdown", R.drawable.ic_reaction_thumbs_down),
    CLAP("clap", R.drawable.ic_reaction_clap),
    LAUGHING("laughing", R.drawable.ic_reaction_laughing),
}
