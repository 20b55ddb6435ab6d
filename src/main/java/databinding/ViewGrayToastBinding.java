/*
 * Inflates or wraps the gray toast and holds only its LinearLayout root, exposing no child fields.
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
 * Binding of view_gray_toast: the neutral toast of plain messages; its text is the included toast_text (see
 * ToastTextBinding).
 */
public final class ViewGrayToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewGrayToastBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGrayToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGrayToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is true; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_gray_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGrayToastBinding bind(@NonNull View rootView) {
    // No child is looked up, so the missing-view error never arises here. A root that is not a
    // LinearLayout throws ClassCastException instead.
    return new ViewGrayToastBinding((LinearLayout) rootView);
  }
}
