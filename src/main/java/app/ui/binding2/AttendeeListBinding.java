/*
 * Inflates the attendee list layout and wraps its ConstraintLayout root with two required
 * children, the list and the mute-all text, in an immutable binding. inflate creates the view
 * tree, then bind checks each required id in a fixed order and stops at the first one that is
 * absent, throwing with that id's resource name. The toolbar child is also required and is handed
 * to its own binding, but only the list and mute-all views are kept as fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AttendeeListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView attendeeList;

  public final TextView muteAll;

  private AttendeeListBinding(ConstraintLayout rootView,
      RecyclerView attendeeList, TextView muteAll) {
    this.rootView = rootView;
    this.attendeeList = attendeeList;
    this.muteAll = muteAll;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static AttendeeListBinding inflate(LayoutInflater inflater) {
    // A null parent with attach false leaves the root detached, so the caller must add getRoot()
    // to a container itself.
    View root = inflater.inflate(R.layout.fragment_attendee_list, null, false);
    return bind(root);
  }

  private static AttendeeListBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      // The toolbar is checked before the root cast, so a missing toolbar is reported even when
      // the root is of another type.
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppBarToolbarBinding.bind(appbar);

      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.attendeeList;
      RecyclerView attendeeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (attendeeList == null) {
        break missingId;
      }

      id = R.id.muteAll;
      TextView muteAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (muteAll == null) {
        break missingId;
      }

      return new AttendeeListBinding(rootView_, attendeeList, muteAll);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact view
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
