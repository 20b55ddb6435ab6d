/*
 * Inflates a custom video-filter list item against a parent without attaching it, and binds the
 * add, image, progress bar and remove views, checked in that order. Each else branch records the
 * ID of the check that failed, and that ID is named in the NullPointerException. The add and image
 * IDs come from a different package's R class than the other two, so the layout's views must carry
 * those IDs.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.widgets.RoundedFrameLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class VideoFilterItemBinding implements ViewBinding {

    /**
     * getRoot and getRootLayout both return this view; getRootLayout keeps the RoundedFrameLayout
     * type.
     */
    private final RoundedFrameLayout rootView;
    public final ImageView add;
    public final ImageView image;
    public final ProgressBar progressBar;
    public final ImageView remove;

    private VideoFilterItemBinding(
            RoundedFrameLayout rootView,
            ImageView add,
            ImageView image,
            ProgressBar progressBar,
            ImageView remove) {
        this.rootView = rootView;
        this.add = add;
        this.image = image;
        this.progressBar = progressBar;
        this.remove = remove;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public final RoundedFrameLayout getRootLayout() {
        return rootView;
    }

    public static VideoFilterItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies LayoutParams, and the item is not added to
        // it.
        View root = inflater.inflate(R.layout.list_item_video_filter_custom, parent, false);

        int id;
        missingId: {
            // The add and image lookups use IDs from another package's R class, unlike progressBar
            // and remove below.
            ImageView add = (ImageView) ViewBindings.findChildViewById(root, sdk.pendo.io.R.id.add);
            if (add != null) {
                ImageView image = (ImageView) ViewBindings.findChildViewById(root, sdk.pendo.io.R.id.image);
                if (image != null) {
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progressBar);
                    if (progressBar != null) {
                        ImageView remove = (ImageView) ViewBindings.findChildViewById(root, R.id.remove);
                        if (remove != null) {
                            // The layout's top element must be a RoundedFrameLayout, or this cast
                            // throws.
                            return new VideoFilterItemBinding((RoundedFrameLayout) root, add, image, progressBar, remove);
                        }
                        // For example, if add, image and progressBar are found but remove is not,
                        // id becomes R.id.remove, and the message names it.
                        id = R.id.remove;
                    } else {
                        id = R.id.progressBar;
                    }
                } else {
                    id = sdk.pendo.io.R.id.image;
                }
            } else {
                id = sdk.pendo.io.R.id.add;
            }
        }
        // The ID recorded by the failing branch is turned into its full resource name through the
        // root's resources.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
