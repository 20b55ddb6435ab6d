/*
 * Wraps the views of a layout built around an app bar and toolbar, whose root can be one of
 * several view types recorded in layoutType. bind() builds the type 1 form from an AppBarLayout
 * root. The two public constructors let other code build the type 0 and type 3 forms from views it
 * has already found. getRoot() casts the stored root back to the type its layoutType selects.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

public final class AppBarToolbarBinding implements ViewBinding {
   // Which layout this binding wraps; selects the root's type in getRoot()
   public final int layoutType;
   private final View rootView;
   public final View appBarLayout;
   public final View toolbar;

   public AppBarToolbarBinding(View rootView, View appBarLayout, View toolbar, int layoutType) {
      this.layoutType = layoutType;
      this.rootView = rootView;
      this.appBarLayout = appBarLayout;
      this.toolbar = toolbar;
   }

   /**
    * The given view must itself be an AppBarLayout, so it serves as both the root and
    * appBarLayout. If the toolbar child is missing, this throws a NullPointerException naming its
    * resource.
    */
   public static AppBarToolbarBinding bind(View rootView) {
      AppBarLayout appBarLayout = (AppBarLayout)rootView;
      Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
         String missingId = rootView.getResources().getResourceName(R.id.toolbar);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new AppBarToolbarBinding(appBarLayout, appBarLayout, toolbar, 1);
   }

   @Override
   public final View getRoot() {
      // A root that does not match its type fails here with a ClassCastException. Type 2 returns
      // the root uncast, and any value outside 0 to 2, including 3, takes the LinearLayout branch.
      switch (this.layoutType) {
         case 0:
            return (ConstraintLayout)this.rootView;
         case 1:
            return (AppBarLayout)this.rootView;
         case 2:
            return this.rootView;
         default:
            return (LinearLayout)this.rootView;
      }
   }

   public AppBarToolbarBinding(LinearLayout rootView, LinearLayout toolbar, ImageView appBarLayout) {
      this.layoutType = 3;
      this.rootView = rootView;
      this.toolbar = toolbar;
      this.appBarLayout = appBarLayout;
   }
}
