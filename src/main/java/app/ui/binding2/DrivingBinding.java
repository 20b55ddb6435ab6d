/*
 * Inflates the driving-mode screen and exposes its ConstraintLayout root, the switch-device text,
 * the tap hint and the custom mic toggle button. bind requires six children in a fixed order: the
 * audio icon, the camera-state hint and the mode label first, then the three views it keeps. It
 * throws at the first one absent. getRootLayout and getRoot return the same root, and
 * getRootLayout keeps its ConstraintLayout type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.driving.view.DrivingButton;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class DrivingBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView switchDeviceButton;

  public final TextView tapHint;

  /**
   * Cast from the found view, so if this id sits on a view of another class, bind fails with
   * ClassCastException instead of the missing-view error.
   */
  public final DrivingButton toggleMicButton;

  private DrivingBinding(ConstraintLayout rootView,
      TextView switchDeviceButton, TextView tapHint,
      DrivingButton toggleMicButton) {
    this.rootView = rootView;
    this.switchDeviceButton = switchDeviceButton;
    this.tapHint = tapHint;
    this.toggleMicButton = toggleMicButton;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is created without a parent and left detached, so the caller attaches it.
   */
  public static DrivingBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_driving, null, false);
    return bind(root);
  }

  private static DrivingBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      // These first three lookups gate the result, but their views are not returned. Removing any
      // of them from the layout makes inflate throw.
      id = R.id.audioIcon;
      ImageView audioIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.cameraStateHint;
      TextView cameraStateHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cameraStateHint == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      TextView modeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.switchDeviceButton;
      TextView switchDeviceButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchDeviceButton == null) {
        break missingId;
      }

      id = R.id.tapHint;
      TextView tapHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tapHint == null) {
        break missingId;
      }

      id = R.id.toggleMicButton;
      DrivingButton toggleMicButton = (DrivingButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleMicButton == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed.
      return new DrivingBinding((ConstraintLayout) rootView, switchDeviceButton, tapHint,
          toggleMicButton);
    }
    // For example, if modeLabel is absent, id is R.id.modeLabel at the break, and the message
    // names it before switchDeviceButton is ever looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
