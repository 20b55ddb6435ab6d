/*
 * Wraps a switch and a subtitle in a FrameLayout that acts as the Checkable itself and passes its
 * checked and enabled state to the inner views. The listener for user changes is also kept in a
 * field, so the row's click handler can report a toggle it makes itself.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding2.TwoLinesSwitchBinding
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.extensions.ui.setOnUserCheckedChangeListener

/**
 * A settings row of a switch with its title and a second line under it (view_two_lines_switch);
 * a tap anywhere on the row toggles the switch, as a change made by the user.
 */
class TwoLinesSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Inflated with this view as the parent, so the layout's views become the FrameLayout's
     * children.
     */
    val binding = TwoLinesSwitchBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null until setOnUserCheckedChangeListener is called; until then, row taps toggle the switch
     * without reporting it.
     */
    private var userListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TwoLinesSwitch)
        binding.titleSwitch.text = attributes.getString(R.styleable.TwoLinesSwitch_android_title).orEmpty()
        val subtitle = attributes.getString(R.styleable.TwoLinesSwitch_android_subtitle)
        binding.subtitle.text = subtitle.orEmpty()
        // The second line is hidden when the attribute is missing or empty, so a row with only a
        // title leaves no blank space.
        binding.subtitle.isVisible = !subtitle.isNullOrEmpty()
        // Recycled once both strings are read; the typed array must not be used after this.
        attributes.recycle()
        setOnClickListener(ClickRouter(this, 10))
    }

    override fun isChecked(): Boolean = binding.titleSwitch.isChecked

    override fun setChecked(checked: Boolean) {
        binding.titleSwitch.isChecked = checked
    }

    override fun toggle() {
        binding.titleSwitch.toggle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The inner views are enabled and disabled too, so they draw as disabled; handleClick
        // checks the row's own state.
        binding.titleSwitch.isEnabled = enabled
        binding.subtitle.isEnabled = enabled
    }

    /** Passes on changes the user makes, by the switch itself or by a tap on the row; not those set from code. */
    fun setOnUserCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        userListener = listener
        binding.titleSwitch.setOnUserCheckedChangeListener(listener)
    }

    companion object {
        /** A tap on the row: toggles the switch and reports it as the user's change. */
        @JvmStatic
        fun handleClick(view: TwoLinesSwitch) {
            if (!view.isEnabled) return
            view.toggle()
            // Called by hand with the new state after the toggle, because the toggle itself is
            // made from code.
            view.userListener?.onCheckedChanged(view.binding.titleSwitch, view.isChecked)
        }
    }
}
