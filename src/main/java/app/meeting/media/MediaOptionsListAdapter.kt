package app.meeting.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.options.GridOption
import app.ui.binding2.RecipientItemBinding
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.WrappedTextView

/**
 * The adapter for the options `RecyclerView` (based on the model: `List<GridOption>`).
 *
 * @param listener Mandatory parameter. The listener to be told about an
 * option being clicked.
 */

class MediaOptionsListAdapter(
        private val listener: OnMediaOptionClickListener,
        private val items: List<GridOption>
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    init {
        // Stable ids let RecyclerView keep views across changes; ids come from item hash codes, so
        // equal options share an id.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // A position out of range yields id 0 instead of throwing.
        return items.getOrNull(position)
                ?.hashCode()
                ?.toLong()
                ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MediaOptionViewHolder)?.bind(items.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Views are looked up in a fixed order; the first one missing stops the chain and its id
        // is reported.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_media_option, parent, false)
        // Id of the view that is looked up last, reported when it is missing
        var missingId = R.id.checkBox
        val checkBox = ViewBindings.findChildViewById<ImageView>(view, R.id.checkBox)
        if (checkBox != null) {
            missingId = R.id.divider
            val divider = ViewBindings.findChildViewById<View>(view, R.id.divider)
            if (divider != null) {
                missingId = R.id.icon
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.icon)
                if (icon != null) {
                    missingId = R.id.newModeIndicator
                    val newModeIndicator = ViewBindings.findChildViewById<ImageView>(view, R.id.newModeIndicator)
                    if (newModeIndicator != null) {
                        missingId = R.id.text
                        val text = ViewBindings.findChildViewById<WrappedTextView>(view, R.id.text)
                        if (text != null) {
                            val binding = RecipientItemBinding(view as ConstraintLayout, checkBox, divider, icon, newModeIndicator, text)
                            return MediaOptionViewHolder(binding, listener)
                        }
                    }
                }
            }
        }
        // Reached only when some required child view is absent from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Interface definition for a callback to be invoked when an option is clicked.
     */
    interface OnMediaOptionClickListener {

        /**
         * Called when an option has been clicked.
         *
         * @param mediaOption the option that was clicked
         */
        fun onMediaOptionClick(mediaOption: GridOption)
    }
}
