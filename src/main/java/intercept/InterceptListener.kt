/*
 * Lets the login screen pass its result to the activity that hosts it, rather than navigating
 * itself.
 */
package intercept

import android.os.Bundle

/**
 * A host of the login screen that takes the login result itself (the AccountManager's "add account" activity)
 * instead of letting the screen move on; [onIntercept] gets the AccountManager result bundle.
 */
interface InterceptListener {
    fun onIntercept(result: Bundle)
}
