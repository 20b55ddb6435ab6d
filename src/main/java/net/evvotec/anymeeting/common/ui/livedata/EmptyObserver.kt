/*
 * Gives a LiveData an active observer so its mediator sources keep computing while the values go
 * unread.
 */
package net.evvotec.anymeeting.common.ui.livedata

import androidx.lifecycle.Observer

/**
 * An observer that only keeps a LiveData active (its sources connected and computing) while the
 * observing lifecycle lives; the values themselves are read elsewhere, so it does nothing with them.
 */
class EmptyObserver<T> : Observer<T> {
    override fun onChanged(value: T) = Unit
}
