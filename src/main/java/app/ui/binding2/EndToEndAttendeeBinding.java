/*
 * Inflates the end-to-end attendee screen: a key entry field with an error text, a submit action
 * button, a leave-meeting text, and the scroll view and input area around them. bind requires
 * seven children, starting with an icon that is checked but not stored, and throws a
 * NullPointerException naming the first one missing. The six kept views and the root are final, so
 * a binding always refers to the tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.widgets.ActionButton;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class EndToEndAttendeeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ScrollView infoScrollView;

  public final LinearLayout inputArea;

  public final TextView inputKeyError;

  public final EditText keyInputEditText;

  public final TextView leaveMeeting;

  public final ActionButton submitBtn;

  private EndToEndAttendeeBinding(ConstraintLayout rootView,
      ScrollView infoScrollView, LinearLayout inputArea,
      TextView inputKeyError, EditText keyInputEditText,
      TextView leaveMeeting, ActionButton submitBtn) {
    this.rootView = rootView;
    this.infoScrollView = infoScrollView;
    this.inputArea = inputArea;
    this.inputKeyError = inputKeyError;
    this.keyInputEditText = keyInputEditText;
    this.leaveMeeting = leaveMeeting;
    this.submitBtn = submitBtn;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent with attach false means the returned root has no parent and must be attached by
   * the caller.
   */
  public static EndToEndAttendeeBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_end_to_end_attendee, null, false);
    return bind(root);
  }

  private static EndToEndAttendeeBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      // The icon is required only as a presence check. If it is absent, bind throws before any
      // stored view is looked up.
      id = R.id.endToEndAttendeeIcon;
      ImageView endToEndAttendeeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (endToEndAttendeeIcon == null) {
        break missingId;
      }

      id = R.id.infoScrollView;
      // Each cast assumes the layout's view class for this id. A different class raises
      // ClassCastException rather than the missing-view error.
      ScrollView infoScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (infoScrollView == null) {
        break missingId;
      }

      id = R.id.inputArea;
      LinearLayout inputArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.inputKeyError;
      TextView inputKeyError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inputKeyError == null) {
        break missingId;
      }

      id = R.id.keyInputEditText;
      EditText keyInputEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (keyInputEditText == null) {
        break missingId;
      }

      id = R.id.leaveMeeting;
      TextView leaveMeeting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leaveMeeting == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      ActionButton submitBtn = (ActionButton) ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so missing children are reported first.
      return new EndToEndAttendeeBinding((ConstraintLayout) rootView, infoScrollView, inputArea,
          inputKeyError, keyInputEditText, leaveMeeting, submitBtn);
    }
    // For example, if keyInputEditText is absent, id is R.id.keyInputEditText at the break, and
    // the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
