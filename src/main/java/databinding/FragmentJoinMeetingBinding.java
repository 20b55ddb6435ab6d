/*
 * Inflates or wraps the join form and holds its eleven child views plus the root. Every path ends
 * in bind, which looks each view up by id. If a view is missing, bind throws NullPointerException
 * naming the first one, so the public fields are never null once built. The three inflate
 * overloads differ only in the parent used for layout parameters and whether the root is then
 * added to it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ascend.mobilemeetings.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of fragment_join_meeting: the join form (meeting code with recent codes, name, e-mail) and its join progress.
 */
public final class FragmentJoinMeetingBinding implements ViewBinding {
    private final ScrollView rootView;
    /**
     * This is the same object as rootView, exposed publicly under its own name; the constructor
     * assigns both from one argument.
     */
    public final ScrollView scrollView;
    public final TextInputLayout codeLayout;
    public final TextInputEditText codeEditText;
    public final RecyclerView shortcutsList;
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameEditText;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailEditText;
    public final Button joinBtn;
    public final ProgressBar joinProgress;
    public final TextView loadingText;
    public final Button cancelBtn;

    private FragmentJoinMeetingBinding(ScrollView rootView, TextInputLayout codeLayout, TextInputEditText codeEditText, RecyclerView shortcutsList, TextInputLayout nameLayout, TextInputEditText nameEditText, TextInputLayout emailLayout, TextInputEditText emailEditText, Button joinBtn, ProgressBar joinProgress, TextView loadingText, Button cancelBtn) {
        this.rootView = rootView;
        this.scrollView = rootView;
        this.codeLayout = codeLayout;
        this.codeEditText = codeEditText;
        this.shortcutsList = shortcutsList;
        this.nameLayout = nameLayout;
        this.nameEditText = nameEditText;
        this.emailLayout = emailLayout;
        this.emailEditText = emailEditText;
        this.joinBtn = joinBtn;
        this.joinProgress = joinProgress;
        this.loadingText = loadingText;
        this.cancelBtn = cancelBtn;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentJoinMeetingBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root has no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /** Inflates with [parent] for the layout parameters, without adding the view to it. */
    public static FragmentJoinMeetingBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static FragmentJoinMeetingBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached even when attaching and then added by hand, so bind
        // always gets the layout's own root. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_join_meeting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups go through bind, so inflated roots and roots created elsewhere are checked the
        // same way.
        return bind(root);
    }

    /** Throws NullPointerException naming the first view of the layout that is missing. */
    public static FragmentJoinMeetingBinding bind(View rootView) {
        int id;
        // The labeled block ends at the first missing view with id still holding that view's id.
        // Reaching the constructor means all eleven views were found.
        missingId: {
            id = R.id.codeLayout;
            // findChildViewById takes its type from the variable, so no cast is written here. A
            // view of another type under this id throws ClassCastException at the assignment.
            TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
            if (codeLayout == null) {
                break missingId;
            }
            id = R.id.codeEditText;
            TextInputEditText codeEditText = ViewBindings.findChildViewById(rootView, id);
            if (codeEditText == null) {
                break missingId;
            }
            id = R.id.shortcutsList;
            RecyclerView shortcutsList = ViewBindings.findChildViewById(rootView, id);
            // shortcutsList is the RecyclerView of recent codes; it is checked like the others and
            // gets no adapter here.
            if (shortcutsList == null) {
                break missingId;
            }
            id = R.id.nameLayout;
            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }
            id = R.id.nameEditText;
            TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }
            id = R.id.emailLayout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }
            id = R.id.emailEditText;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }
            id = R.id.joinBtn;
            Button joinBtn = ViewBindings.findChildViewById(rootView, id);
            if (joinBtn == null) {
                break missingId;
            }
            id = R.id.joinProgress;
            ProgressBar joinProgress = ViewBindings.findChildViewById(rootView, id);
            if (joinProgress == null) {
                break missingId;
            }
            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }
            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }
            // The root must be a ScrollView; the cast throws otherwise.
            return new FragmentJoinMeetingBinding((ScrollView) rootView, codeLayout, codeEditText, shortcutsList, nameLayout, nameEditText, emailLayout, emailEditText, joinBtn, joinProgress, loadingText, cancelBtn);
        }
        // Turns the numeric id into its package:type/entry name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
