/*
 * Wraps an already inflated popup option row and checks for its icon and label. It has no inflate
 * method, so the caller inflates the layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ascend.mobilemeetings.R;

/**
 * View binding of list_item_popup_background: one option (icon and label) of the background image popup.
 */
public final class ListItemPopupBackgroundBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView text;

    private ListItemPopupBackgroundBinding(LinearLayout rootView, ImageView icon, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListItemPopupBackgroundBinding bind(View rootView) {
        // Nested checks stand in for a labeled block: id moves to R.id.text only after the icon is
        // found, so the error names whichever lookup failed first.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                // Reached only with both views found; the root must be a LinearLayout.
                return new ListItemPopupBackgroundBinding((LinearLayout) rootView, icon, text);
            }
        }
        // Resolves the failed id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
