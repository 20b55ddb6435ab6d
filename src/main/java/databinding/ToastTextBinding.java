/*
 * Binds the shared toast message line. It accepts either the toast that includes the line or the
 * TextView itself, and throws NullPointerException when no text view is found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ascend.mobilemeetings.R;

/**
 * Binding of toast_text, the message line that the red and gray toasts include. bind() takes the
 * toast (or the text itself) and finds the {@code text} view inside it.
 */
public final class ToastTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private ToastTextBinding(@NonNull View rootView, @NonNull TextView text) {
    // rootView is whatever was passed to bind, so it can be the same view as text.
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added by hand when attachToParent is true; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.toast_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastTextBinding bind(@NonNull View rootView) {
    int id = R.id.text;
    // The root is matched first because the child lookup searches only below it. If the TextView
    // itself is passed in, the lookup alone would miss it.
    TextView text = rootView.getId() == id ? (TextView) rootView
        : ViewBindings.<TextView>findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ToastTextBinding(rootView, text);
  }
}
