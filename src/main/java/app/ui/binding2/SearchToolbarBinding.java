/*
 * Inflates a search toolbar into a given parent and exposes a clear button, a close-backdrop
 * button and the recipient filter field. The nested appbar view is bound with
 * LayoutTransparentToolbarBinding before the other lookups, then the remaining three ids are
 * required in order. The first missing id is named in the thrown NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.common.databinding.LayoutTransparentToolbarBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SearchToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView clearButton;

  public final ImageView closeBackdropButton;

  public final EditText recipientFilter;

  private SearchToolbarBinding(ConstraintLayout rootView, ImageView clearButton,
      ImageView closeBackdropButton, EditText recipientFilter) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.closeBackdropButton = closeBackdropButton;
    this.recipientFilter = recipientFilter;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must not be null: it provides layout params for the inflated root and then receives it.
   */
  public static SearchToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    View root = inflater.inflate(R.layout.layout_search_toolbar, parent, false);
    // Attaching happens before bind, so a failed lookup leaves the root already added to parent.
    parent.addView(root);
    return bind(root);
  }

  private static SearchToolbarBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The nested binding is made only after appbar is found. The binding returned here exposes
      // just the three views below.
      LayoutTransparentToolbarBinding.bind(appbar);

      id = R.id.clearButton;
      ImageView clearButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeBackdropButton;
      ImageView closeBackdropButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeBackdropButton == null) {
        break missingId;
      }

      id = R.id.recipientFilter;
      EditText recipientFilter = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (recipientFilter == null) {
        break missingId;
      }

      // The root cast comes only after every lookup has passed.
      return new SearchToolbarBinding((ConstraintLayout) rootView, clearButton, closeBackdropButton,
          recipientFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
