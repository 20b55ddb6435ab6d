/*
 * Inflates the settings menu layout and checks that its three included items exist, binding each
 * one to a LayoutSettingsNavigationItemBinding that exposes its title. The labeled block exits at
 * the first missing id, and the code after it turns that id into an exception message. When all
 * three items exist, the root LinearLayout and the three item bindings are stored.
 */
package net.evvotec.anymeeting.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evvotec.anymeeting.common.R;

/**
 * View binding for fragment_settings_navigation (the settings menu: bandwidth, advanced and debug entries), with a
 * LinearLayout root.
 */
public final class FragmentSettingsNavigationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSettingsNavigationItemBinding advanced;

  @NonNull
  public final LayoutSettingsNavigationItemBinding bandwidth;

  @NonNull
  public final LayoutSettingsNavigationItemBinding debug;

  private FragmentSettingsNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSettingsNavigationItemBinding advanced,
      @NonNull LayoutSettingsNavigationItemBinding bandwidth,
      @NonNull LayoutSettingsNavigationItemBinding debug) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.bandwidth = bandwidth;
    this.debug = debug;
  }

  @NonNull
  public static FragmentSettingsNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout parameters from the XML are not applied
    // until a caller adds it to a container.
    View view = inflater.inflate(R.layout.fragment_settings_navigation, null, false);
    // Holds the id looked up last, which is the missing one when the block is left.
    int id;
    missingId: {
      id = R.id.advanced;
      View advanced = ViewBindings.findChildViewById(view, id);
      if (advanced == null) {
        // Jumps past the constructor call to the error below.
        break missingId;
      }
      // bind also throws if the item lacks its own title view.
      LayoutSettingsNavigationItemBinding binding_advanced = LayoutSettingsNavigationItemBinding.bind(advanced);

      id = R.id.bandwidth;
      View bandwidth = ViewBindings.findChildViewById(view, id);
      if (bandwidth == null) {
        break missingId;
      }
      LayoutSettingsNavigationItemBinding binding_bandwidth = LayoutSettingsNavigationItemBinding.bind(bandwidth);

      id = R.id.debug;
      View debug = ViewBindings.findChildViewById(view, id);
      if (debug == null) {
        break missingId;
      }
      LayoutSettingsNavigationItemBinding binding_debug = LayoutSettingsNavigationItemBinding.bind(debug);

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here.
      return new FragmentSettingsNavigationBinding((LinearLayout) view, binding_advanced, binding_bandwidth,
          binding_debug);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
