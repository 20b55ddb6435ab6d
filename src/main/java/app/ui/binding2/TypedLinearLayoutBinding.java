/*
 * Wraps a LinearLayout root with an integer layoutType supplied by the caller. Both accessors
 * return that same root for every layoutType value.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TypedLinearLayoutBinding implements ViewBinding {
  // Which layout this shared binding was created for.
  public final int layoutType;

  private final LinearLayout rootView;

  /**
   * Unlike the inflate-based bindings, the constructor does no lookups. The caller supplies the
   * root and any int for layoutType.
   */
  public TypedLinearLayoutBinding(LinearLayout rootView, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
  }

  public LinearLayout getRootLayout() {
    switch (layoutType) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @Override
  public View getRoot() {
    switch (layoutType) {
      case 0:
        return getRootLayout();
      default:
        return getRootLayout();
    }
  }
}
