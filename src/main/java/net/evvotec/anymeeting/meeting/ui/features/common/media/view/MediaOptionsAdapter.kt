/*
 * Binds media options into one of two row layouts, chosen once per adapter by its type. Every row
 * gets the same view type, the enum's ordinal, which onCreateViewHolder turns back into the enum.
 * Clicks reported by the holders are wrapped so the outer listener also receives the row's view.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.meeting.media.MediaButtonGridViewHolder
import app.meeting.media.MediaButtonListViewHolder
import app.options.MediaOption

/**
 * The meeting's media buttons. [Type.LIST] is the button bar (icons only,
 * [MediaButtonListViewHolder]), [Type.GRID] the "more" menu (icon and label,
 * [MediaButtonGridViewHolder]). A tap goes to [listener] with the option and the tapped view, which
 * anchors any popup the option opens.
 */
class MediaOptionsAdapter(
    private val type: Type,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class Type {
        LIST,
        GRID
    }

    interface Listener {
        fun onMediaOptionClick(option: MediaOption, view: View)
    }

    /** What a view holder calls with its tapped option; the adapter adds the holder's view. */
    fun interface OnMediaOptionClickListener {
        fun onMediaOptionClick(option: MediaOption)
    }

    private var items: List<MediaOption> = emptyList()

    /**
     * Shows [list]. The options are changed in place by their mapper, so the list is copied and
     * every row bound again rather than compared with the last one.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<MediaOption>?) {
        // toList gives the adapter its own list, so later changes to the caller's list cannot
        // change the item count behind RecyclerView's back; a null list shows nothing.
        items = list.orEmpty().toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * All rows share one view type, so this adapter never creates holders of the other layout.
     */
    override fun getItemViewType(position: Int): Int = type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (Type.values()[viewType]) {
            Type.LIST -> MediaButtonListViewHolder(parent)
            Type.GRID -> MediaButtonGridViewHolder(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Made on every bind so it captures this holder's current view as the popup anchor.
        val clickListener = OnMediaOptionClickListener { option ->
            listener.onMediaOptionClick(option, holder.itemView)
        }
        // No else branch is needed, because onCreateViewHolder only makes these two holder types.
        when (holder) {
            is MediaButtonListViewHolder -> holder.bind(item, clickListener)
            is MediaButtonGridViewHolder -> holder.bind(item, clickListener)
        }
    }
}
