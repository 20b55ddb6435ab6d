/*
 * Builds one horizontal row of seven day cells separated by weighted spacers, then rebinds that
 * row to a week's days. createContainer must run before bind, since it creates the cell binders
 * and sets the lateinit container.
 */
package app.calendar.dateselector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.meeting.binding.ListItemDateSelectorDayBinding
import util.CalendarHelper
import com.ascend.mobilemeetings.R
import java.util.Date

/**
 * A view holder that represents a single week in a particular page
 */
class DayRowView(
    private val onDayClickListener: (DateSelectorDay) -> Unit
) {

    /**
     * Filled by createContainer in the order cells are added, so binder i shows day i of the week.
     */
    private val dayViews = mutableListOf<DayViewBinder>()

    fun bind(daysOfWeek: List<DateSelectorDay>, selectedDate: Date, currentDate: Date) {
        // An empty week hides the whole row. A shorter list passes null to the cells beyond its
        // end.
        container.isVisible = daysOfWeek.isNotEmpty()
        dayViews.forEachIndexed { index, dayView ->
            dayView.bind(daysOfWeek.getOrNull(index), selectedDate, currentDate)
        }
    }

    fun createContainer(parent: LinearLayout): View {
        val root = LinearLayout(parent.context).apply {
            val weekHeight = CalendarHelper.getDimensionPixelSize(parent.context, R.dimen.date_selector_week_height)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                weekHeight
            )
            orientation = LinearLayout.HORIZONTAL
        }

        val inflater = LayoutInflater.from(parent.context)
        val daysPerWeek = 7
        // Runs for i = 1..7. A spacer follows every cell except the seventh, giving six spacers.
        for (i in 1 until daysPerWeek + 1) {
            val binding = ListItemDateSelectorDayBinding.inflate(inflater, parent)
            val holder = DayViewBinder(
                binding,
                onDayClickListener
            )
            dayViews.add(holder)
            root.addView(binding.root)
            if (i < daysPerWeek) {
                // Zero width plus weight 1 makes the six spacers split the row's leftover width
                // equally between the cells.
                val spacerView = View(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0,
                        1f
                    )
                }
                root.addView(spacerView)
            }
        }

        // Stores the row for later bind calls before returning it.
        return root.also { container = it }
    }

    private lateinit var container: LinearLayout
}
