/*
 * Inflates or wraps the volume toast and holds its speaker icon. Both inflate overloads end in
 * bind. When the icon is absent, bind throws NullPointerException naming toastImage, so the field
 * is non-null once built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ascend.mobilemeetings.R;

/**
 * Binding of view_toast_volume: the toast with the speaker on/off icon shown when the meeting sound is muted or
 * unmuted.
 */
public final class ViewToastVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toastImage;

  private ViewToastVolumeBinding(@NonNull LinearLayout rootView, @NonNull ImageView toastImage) {
    this.rootView = rootView;
    this.toastImage = toastImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand when asked; the attaching path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_toast_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastVolumeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    // A miss breaks out past the return to the error lines below, with id still set to
    // R.id.toastImage.
    missingId: {
      id = R.id.toastImage;
      ImageView toastImage = ViewBindings.findChildViewById(rootView, id);
      if (toastImage == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws.
      return new ViewToastVolumeBinding((LinearLayout) rootView, toastImage);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
