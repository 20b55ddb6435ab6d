package calendar.ui.list

import androidx.recyclerview.widget.RecyclerView
import app.meeting.binding.ListItemCalendarSyncBinding

/**
 * The header row shown while the connected calendar account is still being synchronised.
 */
class SyncingViewHolder(binding: ListItemCalendarSyncBinding) : RecyclerView.ViewHolder(binding.root)
