/*
 * Entry point a join fragment calls before it uses its injected parts; the holder does the
 * building.
 */
package injection

import androidx.fragment.app.Fragment
import app.conference.JoinComponentHolder

/**
 * Prepares the join graph for [fragment]: builds the process's join component from the
 * dependencies the activity, the application or a parent fragment provides, if not built yet.
 */
fun inject(fragment: Fragment) {
    JoinComponentHolder.initialize(fragment)
}
