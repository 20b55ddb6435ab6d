/*
 * Inflates the screen-share viewer layout with no parent and binds the drawing view, meeting
 * overlay, placeholder and user-name views, and the video view. Twelve views are checked in a
 * fixed order, and all must be present. Five of them (insetView, nameMargin, placeholderIcon,
 * progress and userNameShadow) are checked but not kept. The first missing view decides the ID
 * named in the NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.widgets.WindowInsetView;
import net.evvotec.anymeeting.meeting.ui.features.screensharein.view.DrawingView;
import net.evvotec.anymeeting.meeting.ui.features.video.view.VideoViewImpl;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ScreenShareBinding implements ViewBinding {

    /**
     * Comes from the inflated root cast to ConstraintLayout at the constructor call, so the
     * layout's top element must have that type.
     */
    private final ConstraintLayout rootView;
    public final DrawingView drawingView;
    public final FrameLayout meetingOverlay;
    /**
     * A ConstraintLayout Group, which sets visibility for the views it references; the same holds
     * for userNameGroup.
     */
    public final Group placeholderGroup;
    public final TextView placeholderUserName;
    public final TextView userName;
    public final Group userNameGroup;
    public final VideoViewImpl videoView;

    private ScreenShareBinding(
            ConstraintLayout rootView,
            DrawingView drawingView,
            FrameLayout meetingOverlay,
            Group placeholderGroup,
            TextView placeholderUserName,
            TextView userName,
            Group userNameGroup,
            VideoViewImpl videoView) {
        this.rootView = rootView;
        this.drawingView = drawingView;
        this.meetingOverlay = meetingOverlay;
        this.placeholderGroup = placeholderGroup;
        this.placeholderUserName = placeholderUserName;
        this.userName = userName;
        this.userNameGroup = userNameGroup;
        this.videoView = videoView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ScreenShareBinding inflate(LayoutInflater inflater) {
        // The null parent leaves the root unattached.
        View rootView = inflater.inflate(R.layout.fragment_screen_share, null, false);
        int id;
        missingId: {
            // Each step sets id before its lookup. For example, if drawingView is found but
            // insetView is null, control leaves the block with id == R.id.insetView, and the
            // message ends in id/insetView.
            id = R.id.drawingView;
            DrawingView drawingView = (DrawingView) ViewBindings.findChildViewById(rootView, R.id.drawingView);
            if (drawingView != null) {
                id = R.id.insetView;
                // Checked only for presence and type; the local is not used again.
                WindowInsetView insetView = (WindowInsetView) ViewBindings.findChildViewById(rootView, R.id.insetView);
                if (insetView != null) {
                    id = R.id.meetingOverlay;
                    FrameLayout meetingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.meetingOverlay);
                    if (meetingOverlay != null) {
                        id = R.id.nameMargin;
                        // nameMargin is also required but discarded after the check.
                        View nameMargin = ViewBindings.findChildViewById(rootView, R.id.nameMargin);
                        if (nameMargin != null) {
                            id = R.id.placeholderGroup;
                            Group placeholderGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.placeholderGroup);
                            if (placeholderGroup != null) {
                                id = R.id.placeholderIcon;
                                // Required and must be an ImageView, though only
                                // placeholderUserName and placeholderGroup are kept from the
                                // placeholder views.
                                ImageView placeholderIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.placeholderIcon);
                                if (placeholderIcon != null) {
                                    id = R.id.placeholderUserName;
                                    TextView placeholderUserName = (TextView) ViewBindings.findChildViewById(rootView, R.id.placeholderUserName);
                                    if (placeholderUserName != null) {
                                        id = R.id.progress;
                                        // Must exist and be a LottieAnimationView, or the cast
                                        // throws, even though the binding does not keep it.
                                        LottieAnimationView progress = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.progress);
                                        if (progress != null) {
                                            id = R.id.userName;
                                            TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.userName);
                                            if (userName != null) {
                                                id = R.id.userNameGroup;
                                                Group userNameGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.userNameGroup);
                                                if (userNameGroup != null) {
                                                    id = R.id.userNameShadow;
                                                    // userNameShadow is required but not stored.
                                                    View userNameShadow = ViewBindings.findChildViewById(rootView, R.id.userNameShadow);
                                                    if (userNameShadow != null) {
                                                        id = R.id.videoView;
                                                        VideoViewImpl videoView = (VideoViewImpl) ViewBindings.findChildViewById(rootView, R.id.videoView);
                                                        if (videoView != null) {
                                                            // Reached only when all twelve lookups returned
                                                            // non-null; the arguments follow the constructor's
                                                            // order.
                                                            return new ScreenShareBinding(
                                                                    (ConstraintLayout) rootView,
                                                                    drawingView,
                                                                    meetingOverlay,
                                                                    placeholderGroup,
                                                                    placeholderUserName,
                                                                    userName,
                                                                    userNameGroup,
                                                                    videoView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves whichever ID the last failed check left in id through the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
