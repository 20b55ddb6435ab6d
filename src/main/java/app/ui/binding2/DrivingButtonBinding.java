/*
 * Inflates the driving button layout into a given parent and returns its mic toggle image and
 * Lottie wave view, throwing if either child is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;

public final class DrivingButtonBinding implements ViewBinding {
   private final FrameLayout rootView;
   public final ImageView toggleMicButton;
   public final LottieAnimationView waveBackground;

   private DrivingButtonBinding(FrameLayout rootView, ImageView toggleMicButton, LottieAnimationView waveBackground) {
      this.rootView = rootView;
      this.toggleMicButton = toggleMicButton;
      this.waveBackground = waveBackground;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static DrivingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      // Inflating against the parent with attachToRoot false gives the root the parent's layout
      // params, and the addView call below then attaches it, so parent must be non-null.
      View rootView = inflater.inflate(R.layout.view_driving_button, parent, false);
      parent.addView(rootView);
      // id follows the child being looked up, so the exception names the first one missing: with
      // the mic button found and the wave view absent, it holds waveBackground.
      int id = R.id.toggleMicButton;
      ImageView toggleMicButton = (ImageView)ViewBindings.findChildViewById(rootView, R.id.toggleMicButton);
      if (toggleMicButton != null) {
         id = R.id.waveBackground;
         LottieAnimationView waveBackground = (LottieAnimationView)ViewBindings.findChildViewById(rootView, R.id.waveBackground);
         if (waveBackground != null) {
            return new DrivingButtonBinding((FrameLayout)rootView, toggleMicButton, waveBackground);
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
