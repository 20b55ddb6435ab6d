/*
 * Inflates or wraps the red toast and holds only its LinearLayout root, with no child fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

/**
 * Binding of view_red_toast: the red toast of errors and restrictions; its text is the included toast_text (see
 * ToastTextBinding).
 */
public final class ViewRedToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewRedToastBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added by hand when attachToParent is true; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_red_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRedToastBinding bind(@NonNull View rootView) {
    // Looks up no child, so it cannot raise the missing-view error; a root that is not a
    // LinearLayout throws ClassCastException.
    return new ViewRedToastBinding((LinearLayout) rootView);
  }
}
