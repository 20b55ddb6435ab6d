/*
 * Holds typed references to the login form's views, found once by id so callers avoid repeated
 * lookups. bind looks up the required ids in a fixed order inside a labeled block. The first
 * lookup that returns null jumps out to an error naming that id; otherwise the twelve views and
 * the root go to the private constructor. The binding neither inflates nor attaches anything: the
 * caller passes an already inflated layout whose root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ascend.mobilemeetings.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for the login form (layout_login_panel), included in fragment_login as loginPanel.
 */
public final class LoginPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView forgotPasswordView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView subtitleText2;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only way to build the binding, and every field then holds a view that
   * was found.
   */
  private LoginPanelBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull EditText emailEditText, @NonNull TextInputLayout emailLayout,
      @NonNull TextView footerText, @NonNull TextView forgotPasswordView, @NonNull TextView hintText,
      @NonNull ProgressBar loadingIndicator, @NonNull EditText passwordEditText,
      @NonNull TextInputLayout passwordLayout, @NonNull Button submitButton,
      @NonNull TextView subtitleText2, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.footerText = footerText;
    this.forgotPasswordView = forgotPasswordView;
    this.hintText = hintText;
    this.loadingIndicator = loadingIndicator;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.submitButton = submitButton;
    this.subtitleText2 = subtitleText2;
    this.titleText = titleText;
  }

  /**
   * The passed view is searched, not inflated; findChildViewById looks through its descendants,
   * not the root itself.
   */
  @NonNull
  public static LoginPanelBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed.
    int id;
    // The labeled block replaces nested ifs: a break skips the return and lands on the error lines
    // below.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordView;
      TextView forgotPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordView == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitleText2;
      TextView subtitleText2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText2 == null) {
        break missingId;
      }

      // Last lookup. A new view in the layout needs a step here, plus a field and a constructor
      // parameter in the same order.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new LoginPanelBinding((LinearLayout) rootView, actionButton, emailEditText, emailLayout,
          footerText, forgotPasswordView, hintText, loadingIndicator, passwordEditText, passwordLayout,
          submitButton, subtitleText2, titleText);
    }
    // getResourceName gives the full resource name; for example, a null hintText lookup leaves id
    // at R.id.hintText, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing view crashes at bind time instead of on first
    // use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
