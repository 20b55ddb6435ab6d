/*
 * Inflates a palette colour swatch into a parent and exposes its circle and ring views, while also
 * requiring a contour child to be present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;

public final class PalletColorBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final View circle;
   public final View ring;

   private PalletColorBinding(ConstraintLayout rootView, View circle, View ring) {
      this.rootView = rootView;
      this.circle = circle;
      this.ring = ring;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static PalletColorBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View rootView = inflater.inflate(R.layout.view_pallet_color, parent, false);
      parent.addView(rootView);
      // The lookups run circle, contour, ring, and id is advanced before each one. If circle and
      // contour exist but ring is absent, the thrown message names ring.
      int id = R.id.circle;
      View circle = ViewBindings.findChildViewById(rootView, R.id.circle);
      if (circle != null) {
         id = R.id.contour;
         // contour must be present but is not stored in the binding.
         if (ViewBindings.findChildViewById(rootView, R.id.contour) != null) {
            id = R.id.ring;
            View ring = ViewBindings.findChildViewById(rootView, R.id.ring);
            if (ring != null) {
               return new PalletColorBinding((ConstraintLayout)rootView, circle, ring);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
