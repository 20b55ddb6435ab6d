/*
 * Inflates an undelivered chat-message list item against a parent without attaching it, and binds
 * its message text. If that view is absent, it throws a NullPointerException naming messageText.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class UndeliveredMessageBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final TextView messageText;

    private UndeliveredMessageBinding(
            ConstraintLayout rootView,
            TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
     */
    public final ConstraintLayout getRootLayout() {
        return rootView;
    }

    public static UndeliveredMessageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent only supplies LayoutParams here; with attachToRoot false the item is not added to
        // it.
        View root = inflater.inflate(R.layout.list_item_user_undelivered_chat_message, parent, false);

        int id;
        missingId: {
            TextView messageText = (TextView) ViewBindings.findChildViewById(root, R.id.messageText);
            if (messageText != null) {
                // The layout's top element must be a ConstraintLayout, or this cast throws.
                return new UndeliveredMessageBinding((ConstraintLayout) root, messageText);
            }
            id = R.id.messageText;
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
