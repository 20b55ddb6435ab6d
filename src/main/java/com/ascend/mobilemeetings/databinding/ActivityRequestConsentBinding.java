/*
 * Inflates the consent screen and holds its agree button, consent checkbox and two text views.
 * inflate is the only way to build one, and it checks that each view exists. When a view is
 * missing it throws NullPointerException naming the first one, so every field is non-null once
 * built.
 */
package com.ascend.mobilemeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

/**
 * View binding for the activity_request_consent layout (the consent screen), with a ScrollView root.
 */
public final class ActivityRequestConsentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final CheckBox consentCheckbox;

  @NonNull
  public final TextView consentText;

  @NonNull
  public final TextView description;

  private ActivityRequestConsentBinding(@NonNull ScrollView rootView, @NonNull Button agreeButton,
      @NonNull CheckBox consentCheckbox, @NonNull TextView consentText,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.consentCheckbox = consentCheckbox;
    this.consentText = consentText;
    this.description = description;
  }

  @NonNull
  public static ActivityRequestConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container and is not
    // attached to anything.
    View view = inflater.inflate(R.layout.activity_request_consent, null, false);
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // first missing view. The order is agreeButton, consentCheckbox, consentText, description.
    missingId: {
      id = R.id.agreeButton;
      Button agreeButton = (Button) ViewBindings.findChildViewById(view, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.consentCheckbox;
      CheckBox consentCheckbox = (CheckBox) ViewBindings.findChildViewById(view, id);
      if (consentCheckbox == null) {
        break missingId;
      }

      id = R.id.consentText;
      TextView consentText = (TextView) ViewBindings.findChildViewById(view, id);
      if (consentText == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(view, id);
      if (description == null) {
        break missingId;
      }

      // Reached only when all four views were found; the layout root must be a ScrollView or the
      // cast throws.
      return new ActivityRequestConsentBinding((ScrollView) view, agreeButton, consentCheckbox,
          consentText, description);
    }
    // getResourceName gives the full package:type/entry name, which goes into the error text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
