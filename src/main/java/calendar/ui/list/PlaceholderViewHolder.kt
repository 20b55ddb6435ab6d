/*
 * Binds the loading placeholder row by starting its shimmer.
 */
package calendar.ui.list

import androidx.recyclerview.widget.RecyclerView
import app.meeting.binding.ListItemCalendarPlaceholderBinding

/**
 * A shimmering placeholder row shown while the day's meetings load. Nothing in the code says what the row index
 * changes, so every placeholder row looks the same.
 */
class PlaceholderViewHolder(
    private val binding: ListItemCalendarPlaceholderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(index: Int) {
        // Runs on every bind, so a reused holder shimmers again; the index is not read.
        binding.root.startShimmer()
    }
}
