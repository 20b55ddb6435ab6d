/*
 * Shows and hides two screen-share windows over the service, a floating widget and an overlay bar,
 * as configInteractor.isScreenShareEnabled changes. start holds the service weakly and observes
 * the flag for the service's lifecycle. setPaused(false) adds a forever observer, and
 * setPaused(true) removes it and hides the bar. Each window is created on its first show, only
 * while the service is still reachable, and is reused until stop drops it.
 */
package meeting.service

import android.content.Context
import android.util.Size
import androidx.lifecycle.LifecycleService
import app.ellanix.MeetingSessionState
import app.ellanix.EllaNixState
import java.lang.ref.WeakReference
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper.NotificationMapper
import net.evvotec.anymeeting.meeting.ui.features.screenshareout.widget.ScreenShareOverlayWindow
import net.evvotec.anymeeting.meeting.ui.features.screenshareout.widget.ScreenShareWidgetController
import net.evvotec.anymeeting.meeting.ui.service.observers.ConferenceObserver
import net.evvotec.anymeeting.meeting.ui.service.observers.TypedObserver

class ScreenShareOverlayController(
    private val meetingInteractor: MeetingSessionState,
    private val configInteractor: EllaNixState,
    private val notificationMapper: NotificationMapper,
) : ScreenShareOverlayWindow.Listener {


    private var floatingWindow: ScreenShareWidgetController? = null
    private var screenShareOverlay: ScreenShareOverlayWindow? = null
    private val visibilityObserver = TypedObserver(this, 2)
    private val overlayObserver = ConferenceObserver(this, 3)
    /**
     * Held weakly, so the controller does not keep the service alive. It stays empty until start
     * runs, and until then no window can be created.
     */
    private var contextRef = WeakReference<Context?>(null)

    fun onFloatingVisibilityChanged(visible: Boolean) {
        if (visible) {
            contextRef.get()?.run {
                if (floatingWindow == null) {
                    floatingWindow = ScreenShareWidgetController(
                        this,
                        configInteractor,
                        meetingInteractor
                    )
                }
            }
            // If the context is gone and no window exists yet, this does nothing.
            floatingWindow?.show()
        } else {
            floatingWindow?.hide()
        }
    }

    fun onOverlayVisibilityChanged(visible: Boolean) {
        if (visible) {
            contextRef.get()?.run {
                if (screenShareOverlay == null) {
                    screenShareOverlay =
                        ScreenShareOverlayWindow(this, configInteractor, notificationMapper, this@ScreenShareOverlayController)
                }
            }
            screenShareOverlay?.show()
        } else {
            screenShareOverlay?.hide()
        }
    }

    fun setPaused(paused: Boolean) {
        if (paused) {
            screenShareOverlay?.hide()
            // Only the overlay bar is hidden here; the floating widget is left as it is.
            configInteractor.isScreenShareEnabled.removeObserver(visibilityObserver)
        } else {
            configInteractor.isScreenShareEnabled.observeForever(visibilityObserver)
        }
    }

    fun updateSize(safeScreenSize: Size) {
        screenShareOverlay?.updateSize(safeScreenSize)
    }

    override fun setCollapsed(collapsed: Boolean) {
        floatingWindow?.setCollapsed(collapsed)
    }

    fun start(service: LifecycleService) {
        contextRef = WeakReference<Context?>(service)
        configInteractor.isScreenShareEnabled.observe(service, overlayObserver)
    }

    fun stop() {
        // The fields are cleared before hiding, so a later show builds new windows. The
        // lifecycle-bound observer from start is left to end with the service.
        floatingWindow?.run {
            floatingWindow = null
            hide()
        }
        screenShareOverlay?.run {
            screenShareOverlay = null
            hide()
        }
        configInteractor.isScreenShareEnabled.removeObserver(visibilityObserver)
    }

    override fun onColorSelected(color: Int) {
        floatingWindow?.selectColor(color)
    }

    companion object {
        /** The paused-aware observer (kind 2) drives the overlay bar. */
        @JvmStatic
        fun updateServiceState(controller: ScreenShareOverlayController, visible: Boolean?) {
            // A null flag counts as hidden.
            controller.onOverlayVisibilityChanged(visible == true)
        }

        /** The lifecycle observer (kind 3) drives the floating widget. */
        @JvmStatic
        fun onScreenShareChanged(controller: ScreenShareOverlayController, visible: Boolean) {
            controller.onFloatingVisibilityChanged(visible)
        }
    }
}
