/*
 * Inflates the action-button layout, adds its FrameLayout root to the given parent, and returns a
 * binding that holds the progress bar and the label. If a required child is absent, it throws a
 * NullPointerException naming the first missing ID, checked progress bar first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ActionButtonBinding implements ViewBinding {

    /**
     * getRoot and getRootLayout both return this same object; getRootLayout keeps the FrameLayout
     * type so callers need no cast.
     */
    private final FrameLayout rootView;
    public final ProgressBar progressBar;
    public final TextView label;

    private ActionButtonBinding(
            FrameLayout rootView,
            ProgressBar progressBar,
            TextView label) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public final FrameLayout getRootLayout() {
        return rootView;
    }

    public static ActionButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_action_button, parent, false);
        // The root joins parent before any lookup runs, so it stays attached even when a check
        // below throws. A null parent fails here.
        parent.addView(root);
        FrameLayout frameLayout = (FrameLayout) root;

        int id;
        missingId: {
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
            if (progressBar != null) {
                // The label field is filled from the view with ID textView.
                TextView label = (TextView) ViewBindings.findChildViewById(root, R.id.textView);
                if (label != null) {
                    return new ActionButtonBinding(frameLayout, progressBar, label);
                }
                id = R.id.textView;
            } else {
                id = R.id.progressBar;
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
