/*
 * Publishes the active meeting code only while it differs from the selected code, and null
 * otherwise. Each source has its own cached field, updated through a companion function. Every
 * update recomputes from both fields.
 */
package livedata

import app.observers.DispatchObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Emits the active meeting code unless it is the same as the selected one. */
class MeetingCodeSelector(
    activeMeetingCode: LiveData<String?>,
    selectedCode: LiveData<String?>,
) : MediatorLiveData<String?>() {

    private var activeCode: String? = null
    private var selectedCode: String? = null

    /**
     * Constructor parameters shadow properties inside init, so selectedCode here names the
     * LiveData source, not the String field.
     */
    init {
        value = null
        addSource(activeMeetingCode, DispatchObserver(this, 4))
        addSource(selectedCode, ChangeObserverRouter(this, 3))
    }

    /**
     * For example, active "A" with selected null gives "A", and active "A" with selected "A" gives
     * null. An active value of null gives null whatever is selected.
     */
    private fun refreshValue() {
        value = if (activeCode != null && activeCode != selectedCode) activeCode else null
    }

    companion object {
        @JvmStatic
        fun onActiveCodeChanged(selector: MeetingCodeSelector, code: String?) {
            selector.activeCode = code
            selector.refreshValue()
        }

        @JvmStatic
        fun onSelectedCodeChanged(selector: MeetingCodeSelector, code: String?) {
            selector.selectedCode = code
            selector.refreshValue()
        }
    }
}
