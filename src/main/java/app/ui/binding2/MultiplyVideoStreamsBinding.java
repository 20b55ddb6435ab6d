/*
 * Inflates a multiply-video-streams control into a given parent and exposes its minus and plus
 * images and the factor edit text. inflate adds the new root to the parent before binding. bind
 * then requires four children, including a title that is not kept, and throws naming the first
 * missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class MultiplyVideoStreamsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView minusImage;

  public final EditText multiplyVideoFactor;

  public final ImageView plusImage;

  private MultiplyVideoStreamsBinding(ConstraintLayout rootView,
      ImageView minusImage, EditText multiplyVideoFactor,
      ImageView plusImage) {
    this.rootView = rootView;
    this.minusImage = minusImage;
    this.multiplyVideoFactor = multiplyVideoFactor;
    this.plusImage = plusImage;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must not be null. It supplies layout params and receives the view, so a null parent
   * fails at addView.
   */
  public static MultiplyVideoStreamsBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // With attach false, the parent is used only to build layout params from the layout's
    // attributes, and the explicit addView below attaches the root once.
    View root = inflater.inflate(R.layout.layout_multiply_video_streams, parent, false);
    // The root is added before bind runs, so if a required child is missing, the exception is
    // thrown with the root already inside parent.
    parent.addView(root);
    return bind(root);
  }

  private static MultiplyVideoStreamsBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.minusImage;
      ImageView minusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.multiplyVideoFactor;
      EditText multiplyVideoFactor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (multiplyVideoFactor == null) {
        break missingId;
      }

      // The title must be present or bind throws, although the binding keeps no field for it.
      id = R.id.multiplyVideoTitle;
      TextView multiplyVideoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (multiplyVideoTitle == null) {
        break missingId;
      }

      id = R.id.plusImage;
      ImageView plusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (plusImage == null) {
        break missingId;
      }

      // The root cast comes after all four lookups.
      return new MultiplyVideoStreamsBinding((ConstraintLayout) rootView, minusImage,
          multiplyVideoFactor, plusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
