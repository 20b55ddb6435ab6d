/*
 * Inflates fragment_start, looks up both buttons and builds the binding only when every one is
 * found, so the fields are never null.
 */
package net.evvotec.anymeeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

/**
 * View binding for the fragment_start layout (the start screen's login and join buttons), with a
 * LinearLayout root.
 */
public final class FragmentStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final Button loginButton;

  private FragmentStartBinding(@NonNull LinearLayout rootView, @NonNull Button joinButton,
      @NonNull Button loginButton) {
    this.rootView = rootView;
    this.joinButton = joinButton;
    this.loginButton = loginButton;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root has no parent layout params and the caller adds it
    // where it belongs.
    View view = inflater.inflate(R.layout.fragment_start, null, false);
    int id;
    // id always holds the id being looked up, so a break names exactly the missing view; for
    // example, without loginButton the message ends in that view's resource name.
    missingId: {
      id = R.id.joinButton;
      Button joinButton = (Button) ViewBindings.findChildViewById(view, id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = (Button) ViewBindings.findChildViewById(view, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a LinearLayout.
      return new FragmentStartBinding((LinearLayout) view, joinButton, loginButton);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
