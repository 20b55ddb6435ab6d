/*
 * Binds a video tile view: an enlarge button, a Lottie progress animation, the user name text and
 * a TextureVideoView, under a ConstraintLayout root. bind requires the four ids in order, throws
 * naming the first one missing, and on success builds the binding with layoutType 0. The public
 * constructor takes any ViewGroup root and a layoutType, and getRoot picks the root's type from
 * that value.
 */
package app.ui.binding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.video.view.TextureVideoView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class VideoTileBinding implements ViewBinding {
  // Which layout this shared binding was created for; 1 has a LinearLayout root.
  public final int layoutType;

  private final ViewGroup rootView;

  public final ImageView enlargeButton;

  /**
   * Typed as View. bind stores a LottieAnimationView here, so callers cast it to use animation
   * methods.
   */
  public final View progress;

  public final TextView userName;

  /**
   * Typed as View. bind stores a TextureVideoView here.
   */
  public final View video;

  public static VideoTileBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.enlargeButton;
      ImageView enlargeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (enlargeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      LottieAnimationView progress = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.video;
      TextureVideoView video = (TextureVideoView) ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and layoutType is fixed at 0, so getRoot() returns it
      // through getRootLayout.
      return new VideoTileBinding((ConstraintLayout) rootView, enlargeButton, progress, userName,
          video, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Both branches cast rootView to ConstraintLayout, whatever layoutType holds.
   */
  public ConstraintLayout getRootLayout() {
    switch (layoutType) {
      case 0:
        return (ConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }

  @Override
  public View getRoot() {
    // With 0 or any value other than 1, the root comes back through getRootLayout. Only 1 returns
    // it as a LinearLayout.
    switch (layoutType) {
      case 0:
        return getRootLayout();
      case 1:
        return (LinearLayout) rootView;
      default:
        return getRootLayout();
    }
  }

  /**
   * The public constructor lets callers choose layoutType. bind always passes 0.
   */
  public VideoTileBinding(ViewGroup rootView, ImageView enlargeButton, View progress,
      TextView userName, View video, int layoutType) {
    this.layoutType = layoutType;
    this.rootView = rootView;
    this.enlargeButton = enlargeButton;
    this.progress = progress;
    this.userName = userName;
    this.video = video;
  }
}
