package ui

import androidx.fragment.app.Fragment
import net.evvotec.anymeeting.extensions.ui.isTablet

/**
 * Whether a screen inside the meeting backdrop offers its own "close" control: on tablets the backdrop is docked
 * beside the meeting and is not swiped away, so the screens close it from their toolbar.
 */
fun Fragment.isBackdropCloseVisible(): Boolean = isTablet()
