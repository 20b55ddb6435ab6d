/*
 * Wraps an already inflated settings item view and looks up its title TextView once. When that
 * view is missing, it fails with the missing id's resource name.
 */
package net.evvotec.anymeeting.common.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evvotec.anymeeting.common.R;

/**
 * View binding for layout_settings_navigation_item (one entry of a settings menu: its title), bound to an
 * included copy of the layout.
 */
public final class LayoutSettingsNavigationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private LayoutSettingsNavigationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public static LayoutSettingsNavigationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // The cast assumes the view with this id is a TextView.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, the type getRoot returns.
      return new LayoutSettingsNavigationItemBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
