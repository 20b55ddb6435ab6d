/*
 * Holds the sync header row's root and done icon, together with a variant number the caller picks.
 * It has no bind or inflate method, so nothing here looks up or checks the views.
 */
package app.meeting.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the calendar list's "syncing" header row (layout list_item_calendar_sync); the adapter looks
 * the views up itself and builds it.
 */
public final class ListItemCalendarSyncBinding implements ViewBinding {
    // Which layout shape the binding was built from; the calendar list uses 1
    public final int variant;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView doneIcon;

    public ListItemCalendarSyncBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView doneIcon, int variant) {
        this.rootView = rootView;
        this.doneIcon = doneIcon;
        this.variant = variant;
    }

    /**
     * Returns the stored root, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
