/*
 * Inflates the mute indicator layout into a parent and returns a binding that exposes only its
 * LinearLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;

public final class MuteIndicatorBinding implements ViewBinding {
   private final LinearLayout rootView;

   private MuteIndicatorBinding(LinearLayout rootView) {
      this.rootView = rootView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static MuteIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View rootView = inflater.inflate(R.layout.view_mute_indicator, parent, false);
      parent.addView(rootView);
      // A root that is not a LinearLayout fails here with a ClassCastException before any child is
      // checked.
      LinearLayout rootLayout = (LinearLayout)rootView;
      int id = R.id.textView;
      // The textView child must exist but is not kept; only its presence is checked, and if it is
      // absent a NullPointerException names it.
      if ((TextView)ViewBindings.findChildViewById(rootView, R.id.textView) != null) {
         return new MuteIndicatorBinding(rootLayout);
      } else {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
   }
}
