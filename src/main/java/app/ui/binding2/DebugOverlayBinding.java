/*
 * Wraps an existing debug overlay view whose ConstraintLayout root also serves as the content
 * layout, plus a stats text and a toggle image. bind casts the root first, then requires the two
 * children in order, and throws naming the first one missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DebugOverlayBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout contentLayout;

  public final TextView debugStats;

  public final ImageView debugToggleOverlay;

  private DebugOverlayBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, TextView debugStats,
      ImageView debugToggleOverlay) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.debugStats = debugStats;
    this.debugToggleOverlay = debugToggleOverlay;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static DebugOverlayBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // instead of the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.debugStats;
      TextView debugStats = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (debugStats == null) {
        break missingId;
      }

      id = R.id.debugToggleOverlay;
      ImageView debugToggleOverlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (debugToggleOverlay == null) {
        break missingId;
      }

      // The same object is passed twice, so getRoot() and contentLayout always refer to one view.
      return new DebugOverlayBinding(contentLayout, contentLayout, debugStats,
          debugToggleOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
