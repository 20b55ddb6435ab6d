package net.evvotec.anymeeting.meeting.ui.features.screenshareout.widget

import android.content.Context
import android.graphics.PixelFormat
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import app.ellanix.EllaNixState
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.calendar.ui.fragment.SecondaryClickRouter
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper.NotificationMapper

/**
 * The overlay bar drawn over other apps while the own screen is shared: a stop button that ends the
 * capture, a button that collapses or expands the floating widget, and annotation colour choices that the
 * [Listener] passes on to the widget.
 */
class ScreenShareOverlayWindow(
    context: Context,
    private val configInteractor: EllaNixState,
    // Held as the caller gives it; nothing in the callers says what the overlay does with it.
    private val notificationMapper: NotificationMapper,
    private val listener: Listener,
) {
    interface Listener {
        fun setCollapsed(collapsed: Boolean)

        fun onColorSelected(color: Int)
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        ScreenShareWidgetController.overlayType(),
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
    private var collapsed = false
    private var shown = false
    private var screenSize: Size? = null

    private val collapseButton = Button(context).apply {
        setText(R.string.screen_share_overlay_collapse)
        setOnClickListener(SecondaryClickRouter(this@ScreenShareOverlayWindow, 16))
    }
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        addView(Button(context).apply {
            setText(R.string.screen_share_overlay_stop)
            setOnClickListener(ClickRouter(this@ScreenShareOverlayWindow, 20))
        })
        addView(collapseButton)
        for (color in COLORS) {
            addView(View(context).apply {
                setBackgroundColor(color)
                layoutParams = LinearLayout.LayoutParams(COLOR_SIZE, COLOR_SIZE)
                setOnClickListener { listener.onColorSelected(color) }
            })
        }
    }

    fun show() {
        if (shown) return
        windowManager.addView(root, params)
        shown = true
    }

    fun hide() {
        if (!shown) return
        windowManager.removeView(root)
        shown = false
    }

    /** Spans the bar across the safe width of the screen. */
    fun updateSize(safeScreenSize: Size) {
        screenSize = safeScreenSize
        updateOverlay(this)
    }

    companion object {
        private const val COLOR_SIZE = 72
        private val COLORS = intArrayOf(0xFFD32F2F.toInt(), 0xFF1976D2.toInt(), 0xFF388E3C.toInt(), 0xFFFBC02D.toInt())

        @JvmStatic
        fun updateOverlay(window: ScreenShareOverlayWindow) {
            window.screenSize?.let { window.params.width = it.width }
            if (window.shown) window.windowManager.updateViewLayout(window.root, window.params)
        }

        /** The stop button: ends the screen capture. */
        @JvmStatic
        fun handleClick(window: ScreenShareOverlayWindow) {
            window.configInteractor.stopScreenCapture()
        }

        /** The collapse button: collapses or expands the floating widget. */
        @JvmStatic
        fun handleSecondaryClick(window: ScreenShareOverlayWindow) {
            window.collapsed = !window.collapsed
            window.collapseButton.setText(
                if (window.collapsed) R.string.screen_share_overlay_expand else R.string.screen_share_overlay_collapse
            )
            window.listener.setCollapsed(window.collapsed)
        }
    }
}
