/*
 * Inflates a two-line switch row into a parent and exposes its subtitle text and the switch that
 * carries the title.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;

public final class TwoLinesSwitchBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final TextView subtitle;
   public final SwitchCompat titleSwitch;

   private TwoLinesSwitchBinding(LinearLayout rootView, TextView subtitle, SwitchCompat titleSwitch) {
      this.rootView = rootView;
      this.subtitle = subtitle;
      this.titleSwitch = titleSwitch;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static TwoLinesSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View rootView = inflater.inflate(R.layout.view_two_lines_switch, parent, false);
      // The view is inflated against the parent for its layout params but is attached only by this
      // explicit addView, so parent must be non-null.
      parent.addView(rootView);
      // A root that is not a LinearLayout fails here with a ClassCastException before any child
      // lookup.
      LinearLayout rootLayout = (LinearLayout)rootView;
      int id = R.id.subtitle;
      TextView subtitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.subtitle);
      if (subtitle != null) {
         // The lookup uses the resource id title_switch, while the field it fills is named
         // titleSwitch.
         id = R.id.title_switch;
         SwitchCompat titleSwitch = (SwitchCompat)ViewBindings.findChildViewById(rootView, R.id.title_switch);
         if (titleSwitch != null) {
            return new TwoLinesSwitchBinding(rootLayout, subtitle, titleSwitch);
         }
      }

      // id names the child that failed: subtitle if the first lookup misses, otherwise
      // title_switch.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
