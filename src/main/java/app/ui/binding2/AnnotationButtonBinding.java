/*
 * Inflates the annotation-button layout, adds its root to the parent, and binds the pencil button
 * and the progress bar, checked in that order. The first one that is absent decides the ID named
 * in the NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AnnotationButtonBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final ImageView pencilOpenButton;
    public final ProgressBar progressBar;

    private AnnotationButtonBinding(
            FrameLayout rootView,
            ImageView pencilOpenButton,
            ProgressBar progressBar) {
        this.rootView = rootView;
        this.pencilOpenButton = pencilOpenButton;
        this.progressBar = progressBar;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static AnnotationButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_annotation_button, parent, false);
        // The view is inflated with attachToRoot false and then added by hand, so it is already in
        // parent when a lookup below throws. A null parent fails here.
        parent.addView(root);

        int id;
        missingId: {
            ImageView pencilOpenButton = (ImageView) ViewBindings.findChildViewById(root, R.id.pencilOpenButton);
            if (pencilOpenButton != null) {
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
                if (progressBar != null) {
                    // The layout's top element must be a FrameLayout, or this cast throws
                    // ClassCastException.
                    return new AnnotationButtonBinding((FrameLayout) root, pencilOpenButton, progressBar);
                }
                id = R.id.progressBar;
            } else {
                id = R.id.pencilOpenButton;
            }
        }
        // getResourceName gives the package:type/entry form; for example, package:id/progressBar
        // when only the progress bar is absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
