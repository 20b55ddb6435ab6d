/*
 * Inflates the hold screen and keeps only its ConstraintLayout root. bind still requires the hold
 * button, description and title to be present, in that order, and throws naming the first missing
 * one, so a binding is returned only for a complete layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class HoldBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private HoldBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with no parent, so the caller must attach it.
   */
  public static HoldBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_hold, null, false);
    return bind(root);
  }

  private static HoldBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.holdButton;
      ImageView holdButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (holdButton == null) {
        break missingId;
      }

      id = R.id.holdDescription;
      TextView holdDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holdDescription == null) {
        break missingId;
      }

      id = R.id.holdTitle;
      TextView holdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (holdTitle == null) {
        break missingId;
      }

      // The root is cast after all three checks. None of the found children are kept, so callers
      // reach them through getRoot().
      return new HoldBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
