/*
 * Wraps an included view with no child views that have ids; binding only checks the root and keeps
 * it for getRoot.
 */
package net.evvotec.anymeeting.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout_transparent_toolbar (the tablet pane's see-through toolbar strip), bound to an included copy.
 */
public final class LayoutTransparentToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutTransparentToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutTransparentToolbarBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time, so this check makes a null root fail
    // with the name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutTransparentToolbarBinding(rootView);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
}
