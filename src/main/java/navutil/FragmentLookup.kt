package navutil

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The fragment in the container [containerId] of this manager, or null when there is none
 * (e.g. the pager's tabs nav host before it is attached).
 */
fun FragmentManager.findFragmentOrNull(@IdRes containerId: Int): Fragment? = findFragmentById(containerId)
