/*
 * Exposes one flag as LiveData; the companion function sets it directly, and no source is added.
 */
package app.meeting.viewstate

import androidx.lifecycle.MediatorLiveData

/** Follows the flag its observer hands it (ForwardingObserver 5). Nothing creates it. */
class SharedStateMediator : MediatorLiveData<Boolean>() {
    companion object {
        /**
         * Uses setValue, so the caller must be on the main thread.
         */
        @JvmStatic
        fun onStateChanged(mediator: SharedStateMediator, state: Boolean?) {
            mediator.value = state
        }
    }
}
