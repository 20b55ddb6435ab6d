/*
 * Wraps a shortcut row whose root view is the TextView itself, so no child lookup can fail.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

/**
 * View binding of item_shortcut: one recent meeting code under the join form's code field. The
 * root is the text itself.
 */
public final class ItemShortcutBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView text;

    private ItemShortcutBinding(TextView rootView) {
        this.rootView = rootView;
        // text and rootView are the same view, which gives callers a named field for the label.
        this.text = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    /** Inflates with [parent] for the layout parameters, without adding the view to it. */
    public static ItemShortcutBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return bind(inflater.inflate(R.layout.item_shortcut, parent, false));
    }

    public static ItemShortcutBinding bind(View rootView) {
        // This only checks the type: a root that is not a TextView throws ClassCastException,
        // never the missing-view error.
        return new ItemShortcutBinding((TextView) rootView);
    }
}
