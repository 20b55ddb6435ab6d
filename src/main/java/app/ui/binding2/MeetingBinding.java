/*
 * Inflates the meeting screen and keeps only its ConstraintLayout root, after checking that the
 * fragment container view and the notifications container are both present. bind checks them in
 * that order and throws naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.pager.view.NotificationsContainer;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MeetingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private MeetingBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached, so the caller attaches it.
   */
  public static MeetingBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_meeting, null, false);
    return bind(root);
  }

  private static MeetingBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.meetingNavHostFragment;
      FragmentContainerView meetingNavHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (meetingNavHostFragment == null) {
        break missingId;
      }

      id = R.id.notificationsContainer;
      // The notifications container is looked up only to require it. The binding stores neither
      // child.
      NotificationsContainer notificationsContainer = (NotificationsContainer) ViewBindings.findChildViewById(rootView, id);
      if (notificationsContainer == null) {
        break missingId;
      }

      // The root is cast last, so missing children are reported before a root of the wrong class.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new MeetingBinding(rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
