/*
 * Inflates the annotation pallet layout, attaches it to the parent and looks up its two child
 * views. It fails at once if either view is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evvotec.anymeeting.meeting.ui.features.annotationtool.view.PalletLayout;

/**
 * Binding for view_annotation_layout: the pallet of annotation colours and its close button.
 */
public final class AnnotationLayoutBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final ImageView dismissButton;
    public final PalletLayout palletLayout;

    private AnnotationLayoutBinding(LinearLayout rootView, ImageView dismissButton, PalletLayout palletLayout) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.palletLayout = palletLayout;
    }

    /**
     * Declared as View, although it always returns the LinearLayout root.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Adds the root to parent before the required-view checks, like the other view bindings here.
     */
    public static AnnotationLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false uses the parent's layout params, and addView then
        // attaches the root explicitly; parent must not be null.
        View root = inflater.inflate(R.layout.view_annotation_layout, parent, false);
        parent.addView(root);

        // id follows the current lookup, so the error names whichever view was missing.
        int id = R.id.dismissButton;
        ImageView dismissButton = (ImageView) ViewBindings.findChildViewById(root, id);
        if (dismissButton != null) {
            id = R.id.palletLayout;
            PalletLayout palletLayout = (PalletLayout) ViewBindings.findChildViewById(root, id);
            if (palletLayout != null) {
                // The cast fails if the layout's root is not a LinearLayout.
                return new AnnotationLayoutBinding((LinearLayout) root, dismissButton, palletLayout);
            }
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
