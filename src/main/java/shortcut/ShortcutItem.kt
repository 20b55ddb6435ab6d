package shortcut

import app.resources.IconResource
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * One launcher shortcut: its id, the app link it opens (read back by the main screen's link handling), its label
 * and icon; a disabled item is not offered.
 */
data class ShortcutItem(
    val isEnabled: Boolean,
    val id: String,
    val link: String,
    val label: StringWrapper,
    val icon: IconResource,
)
