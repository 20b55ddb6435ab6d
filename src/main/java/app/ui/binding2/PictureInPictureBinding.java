/*
 * Inflates the picture-in-picture layout with no parent and binds its hold text, video placeholder
 * and two video tiles, each wrapped through VideoTileBinding.bind. Five views are checked in a
 * fixed order, and all must exist; the divider is checked but not kept. The first missing one sets
 * id, and the method throws a NullPointerException naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PictureInPictureBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    /**
     * Filled from the view with ID hold.
     */
    public final TextView holdText;
    public final TextView incomingVideoPlaceholder;
    /**
     * The two video fields are separate VideoTileBinding instances, one bound to each included
     * layout.
     */
    public final VideoTileBinding incomingVideoLayout;
    public final VideoTileBinding outgoingVideoLayout;

    private PictureInPictureBinding(
            ConstraintLayout rootView,
            TextView holdText,
            TextView incomingVideoPlaceholder,
            VideoTileBinding incomingVideoLayout,
            VideoTileBinding outgoingVideoLayout) {
        this.rootView = rootView;
        this.holdText = holdText;
        this.incomingVideoPlaceholder = incomingVideoPlaceholder;
        this.incomingVideoLayout = incomingVideoLayout;
        this.outgoingVideoLayout = outgoingVideoLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static PictureInPictureBinding inflate(LayoutInflater inflater) {
        // The null parent leaves the root unattached, so the caller places it.
        View rootView = inflater.inflate(R.layout.fragment_picture_in_picture, null, false);
        int id;
        missingId: {
            // id is set before each lookup, so a null check that fails exits the block with id
            // naming that view. For example, if divider is found but hold is not, the message
            // names hold.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
            if (divider != null) {
                id = R.id.hold;
                TextView hold = (TextView) ViewBindings.findChildViewById(rootView, R.id.hold);
                if (hold != null) {
                    id = R.id.incomingVideoPlaceholder;
                    TextView incomingVideoPlaceholder = (TextView) ViewBindings.findChildViewById(rootView, R.id.incomingVideoPlaceholder);
                    if (incomingVideoPlaceholder != null) {
                        id = R.id.videoIncomingLayout;
                        View videoIncomingLayout = ViewBindings.findChildViewById(rootView, R.id.videoIncomingLayout);
                        if (videoIncomingLayout != null) {
                            // The incoming tile is bound as soon as its view is found, before the
                            // outgoing view is checked. If that view is missing, this binding is
                            // dropped and the method throws.
                            VideoTileBinding binding_incomingVideoLayout = VideoTileBinding.bind(videoIncomingLayout);
                            id = R.id.videoOutgoingLayout;
                            View videoOutgoingLayout = ViewBindings.findChildViewById(rootView, R.id.videoOutgoingLayout);
                            if (videoOutgoingLayout != null) {
                                VideoTileBinding binding_outgoingVideoLayout = VideoTileBinding.bind(videoOutgoingLayout);
                                return new PictureInPictureBinding(
                                        (ConstraintLayout) rootView,
                                        hold,
                                        incomingVideoPlaceholder,
                                        binding_incomingVideoLayout,
                                        binding_outgoingVideoLayout);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
