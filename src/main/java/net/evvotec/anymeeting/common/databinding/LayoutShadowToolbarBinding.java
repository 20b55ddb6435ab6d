/*
 * Wraps an included view that has no child views with ids, so binding only checks the root and
 * keeps it for getRoot.
 */
package net.evvotec.anymeeting.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for layout_shadow_toolbar (the shadow line under the toolbar), bound to an included copy.
 */
public final class LayoutShadowToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutShadowToolbarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static LayoutShadowToolbarBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null from a Java caller fails here with the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutShadowToolbarBinding(rootView);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }
}
