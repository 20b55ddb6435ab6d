package app.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * @property [isTurnedOn] app appearance when clicked/activated
 */
data class MediaOption(
    val id: Int,
    @DrawableRes val icon: Int,
    val textOff: StringWrapper,
    val textOn: StringWrapper,
    val contentDescription: StringWrapper,
    var isVisible: Boolean = true,
    var isTurnedOn: Boolean = false,
    var isActivated: Boolean = false,
    var isEnabled: Boolean = true
) {
    /**
     * The same text is used for both states, so the label does not change on toggle.
     */
    constructor(
        id: Int,
        @DrawableRes icon: Int,
        @StringRes text: Int,
        @StringRes contentDescription: Int
    ) : this(
        id,
        icon,
        StringResourceWrapper(text),
        StringResourceWrapper(text),
        StringResourceWrapper(contentDescription)
    )

    /**
     * Separate labels given as string resources: [labelStateOn] is the action that turns the option
     * on ("Lock meeting", "Start recording"), shown while it is off, and [labelStateOff] the one shown
     * while it is on; when no content description is given, [labelStateOff] serves as one.
     */
    constructor(
        id: Int,
        @DrawableRes iconResReference: Int,
        @StringRes labelStateOn: Int,
        @StringRes labelStateOff: Int,
        @StringRes contentDescription: Int = labelStateOff
    ) : this(
        id,
        iconResReference,
        StringResourceWrapper(labelStateOn),
        StringResourceWrapper(labelStateOff),
        StringResourceWrapper(contentDescription)
    )

    /** Whether the option is on: microphone unmuted, camera on, sharing, recording, locked. */
    fun isActive(): Boolean = isTurnedOn

    fun isDisabled(): Boolean = !isEnabled
}
