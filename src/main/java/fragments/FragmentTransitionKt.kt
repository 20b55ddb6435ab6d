package fragments

import androidx.fragment.app.Fragment

/**
 * Whether the screen has finished coming in: a fragment is resumed only once its enter transition
 * has run, so before that (while the backdrop slides open) this is false.
 */
fun Fragment.isVisibilityTransitionFinishedExt(): Boolean = isResumed
