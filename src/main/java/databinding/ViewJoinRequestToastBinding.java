/*
 * Inflates or wraps the join-request toast and holds its avatar and subtitle. Both inflate
 * overloads end in bind, which checks avatar, then subtitle. If one is missing, bind throws
 * NullPointerException naming the first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ascend.mobilemeetings.R;

/**
 * Binding of view_join_request_toast: the toast of a request to join the meeting (requester's avatar and the request
 * text).
 */
public final class ViewJoinRequestToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView subtitle;

  private ViewJoinRequestToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJoinRequestToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJoinRequestToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand when asked, so bind always gets the layout root;
    // attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.view_join_request_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJoinRequestToastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    // Any break jumps past the return to the error lines after this block.
    missingId: {
      id = R.id.avatar;
      // The view type comes from the variable, so a view of another type under this id throws
      // ClassCastException.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Both views were found; the root must be a LinearLayout or the cast throws.
      return new ViewJoinRequestToastBinding((LinearLayout) rootView, avatar, subtitle);
    }
    // Names the missing view by its full resource name in the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
