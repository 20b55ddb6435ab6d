/*
 * Inflates the talking-indicator layout with no parent and binds its single required text view. It
 * throws a NullPointerException naming that ID if the view is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TalkingIndicatorBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final TextView talkingIndicator;

    private TalkingIndicatorBinding(
            ConstraintLayout rootView,
            TextView talkingIndicator) {
        this.rootView = rootView;
        this.talkingIndicator = talkingIndicator;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static TalkingIndicatorBinding inflate(LayoutInflater inflater) {
        // The null parent means the root is not attached to any view.
        View root = inflater.inflate(R.layout.fragment_talking_indicator, null, false);

        int id;
        missingId: {
            TextView talkingIndicator = (TextView) ViewBindings.findChildViewById(root, R.id.talkingIndicator);
            if (talkingIndicator != null) {
                // The layout's top element must be a ConstraintLayout, or this cast throws.
                return new TalkingIndicatorBinding((ConstraintLayout) root, talkingIndicator);
            }
            // The only path to the throw below: the talkingIndicator lookup returned null.
            id = R.id.talkingIndicator;
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
