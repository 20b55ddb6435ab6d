/*
 * Bridges RecyclerView's six change callbacks to one argument-free block, so any notify call on
 * the adapter triggers it.
 */
package ui.helpers

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [block] after every change of this adapter's data (whole set, ranges inserted, removed,
 * moved or changed), e.g. to rebuild the paging dots of the meeting pager.
 */
fun RecyclerView.Adapter<*>.register(block: () -> Unit): RecyclerView.AdapterDataObserver {
    // The block gets no positions or counts, so it must rebuild from the adapter's current state.
    val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = block()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = block()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = block()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = block()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = block()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = block()
    }
    // Registration happens at once; keep the returned observer and pass it to
    // unregisterAdapterDataObserver to stop the calls.
    registerAdapterDataObserver(observer)
    return observer
}
