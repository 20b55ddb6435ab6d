/*
 * Inflates the outgoing screen-share layout with no parent and exposes only its stop text. Three
 * hint views are checked before it and must exist, but none of them is kept. The first missing
 * view of the four is the one named in the NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ScreenShareOutBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * Filled from the view with ID screenShareStop.
     */
    public final TextView stopText;

    private ScreenShareOutBinding(
            ConstraintLayout rootView,
            TextView stopText) {
        this.rootView = rootView;
        this.stopText = stopText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ScreenShareOutBinding inflate(LayoutInflater inflater) {
        // The null parent leaves the root unattached.
        View rootView = inflater.inflate(R.layout.fragment_screen_share_out, null, false);
        int id;
        missingId: {
            // Checks run in the order hintImage, hintSubtitle, hintTitle, screenShareStop. For
            // example, a missing hintTitle is reported even when the stop view is present.
            id = R.id.hintImage;
            ImageView hintImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.hintImage);
            if (hintImage != null) {
                id = R.id.hintSubtitle;
                TextView hintSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.hintSubtitle);
                if (hintSubtitle != null) {
                    id = R.id.hintTitle;
                    TextView hintTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.hintTitle);
                    if (hintTitle != null) {
                        id = R.id.screenShareStop;
                        TextView screenShareStop = (TextView) ViewBindings.findChildViewById(rootView, R.id.screenShareStop);
                        if (screenShareStop != null) {
                            // The layout's top element must be a ConstraintLayout, or this cast
                            // throws.
                            return new ScreenShareOutBinding(
                                    (ConstraintLayout) rootView,
                                    screenShareStop);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
