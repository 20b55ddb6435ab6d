/*
 * Inflates the media options screen and keeps its FrameLayout root, a RecyclerView of buttons, and
 * a hint text. bind requires buttonsList, then hintActionsDisabled, and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MediaOptionsBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final RecyclerView buttonsList;

  public final TextView hintActionsDisabled;

  private MediaOptionsBinding(FrameLayout rootView, RecyclerView buttonsList,
      TextView hintActionsDisabled) {
    this.rootView = rootView;
    this.buttonsList = buttonsList;
    this.hintActionsDisabled = hintActionsDisabled;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is not attached to any parent, so the caller adds it to a container.
   */
  public static MediaOptionsBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_media_options, null, false);
    return bind(root);
  }

  private static MediaOptionsBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.buttonsList;
      RecyclerView buttonsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (buttonsList == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing buttonsList is reported before a wrong
      // root class, but a wrong root class is reported before a missing hint.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.hintActionsDisabled;
      TextView hintActionsDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintActionsDisabled == null) {
        break missingId;
      }

      return new MediaOptionsBinding(rootView_, buttonsList, hintActionsDisabled);
    }
    // For example, if only hintActionsDisabled is absent, the cast has already passed and the
    // message names that hint's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
