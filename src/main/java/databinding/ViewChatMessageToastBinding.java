/*
 * Inflates or wraps the incoming-chat toast and holds its avatar, title, subtitle and
 * message-direction views. Both inflate overloads end in bind, which checks the four views in
 * order. If one is missing, bind throws NullPointerException naming the first, so the fields are
 * non-null once built.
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
 * Binding of view_chat_message_toast: the toast of an incoming chat message (sender's avatar and name, the text, and the private-message
 * mark).
 */
public final class ViewChatMessageToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView messageDirection;

  private ViewChatMessageToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView messageDirection) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.title = title;
    this.subtitle = subtitle;
    this.messageDirection = messageDirection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatMessageToastBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatMessageToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached and added by hand afterwards, so bind receives the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chat_message_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatMessageToastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    // Breaking out skips the constructor and runs the error lines below the block.
    missingId: {
      id = R.id.avatar;
      // The result type comes from the variable's declared type; a view of another type with this
      // id throws ClassCastException here.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.messageDirection;
      TextView messageDirection = ViewBindings.findChildViewById(rootView, id);
      if (messageDirection == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayout or the cast throws.
      return new ViewChatMessageToastBinding((LinearLayout) rootView, avatar, title, subtitle, messageDirection);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
