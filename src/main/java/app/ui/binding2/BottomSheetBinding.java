/*
 * Inflates the bottom sheet layout and holds its LinearLayout root with five required text views:
 * the attendee name, the hand, mute and remove items, and the trusted status line. bind looks the
 * five ids up in that order, breaks out of the labelled block at the first one absent, and throws
 * a NullPointerException that names it. getRootLayout and getRoot return the same root, and
 * getRootLayout keeps the LinearLayout type so callers need no cast.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView attendeeName;

  public final TextView handItem;

  public final TextView muteItem;

  public final TextView removeItem;

  public final TextView trustedStatus;

  private BottomSheetBinding(LinearLayout rootView, TextView attendeeName,
      TextView handItem, TextView muteItem, TextView removeItem,
      TextView trustedStatus) {
    this.rootView = rootView;
    this.attendeeName = attendeeName;
    this.handItem = handItem;
    this.muteItem = muteItem;
    this.removeItem = removeItem;
    this.trustedStatus = trustedStatus;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with no parent and is not attached, so the caller must add it to a
   * container.
   */
  public static BottomSheetBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.layout_bottom_sheet, null, false);
    return bind(root);
  }

  private static BottomSheetBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.attendeeName;
      TextView attendeeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attendeeName == null) {
        break missingId;
      }

      // The cast runs only after attendeeName is found, so a missing name is reported even when
      // the root is of another type. Otherwise a non-LinearLayout root throws ClassCastException
      // here.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.hand_item;
      TextView handItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (handItem == null) {
        break missingId;
      }

      id = R.id.muteItem;
      TextView muteItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (muteItem == null) {
        break missingId;
      }

      id = R.id.removeItem;
      TextView removeItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (removeItem == null) {
        break missingId;
      }

      id = R.id.trustedStatus;
      TextView trustedStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trustedStatus == null) {
        break missingId;
      }

      return new BottomSheetBinding(rootView_, attendeeName, handItem, muteItem,
          removeItem, trustedStatus);
    }
    // id still holds the lookup that failed. For example, if muteItem is absent the block exits
    // with id = R.id.muteItem, and the message ends in that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
