/*
 * Inflates the virtual background chooser into a parent and exposes its filter list, its video
 * preview and a nested toolbar binding. The code looks inside the toolbar child for that child's
 * own required views, and wraps them in an AppBarToolbarBinding of type 0. Every failed outer
 * lookup goes through the labelled block to one shared throw. A missing toolbar child instead
 * throws at once, with its id resolved through the toolbar's resources.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.widgets.WindowInsetView;
import net.evvotec.anymeeting.meeting.ui.features.video.view.TextureVideoView;

import androidx.viewbinding.ViewBindings;

public final class VirtualBackgroundChooserBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final RecyclerView filtersList;
   /**
    * Built through the four-argument AppBarToolbarBinding constructor rather than through bind(),
    * so its getRoot() returns the toolbar cast to ConstraintLayout.
    */
   public final AppBarToolbarBinding toolbarLayout;
   public final TextureVideoView videoView;

   private VirtualBackgroundChooserBinding(ConstraintLayout rootView, RecyclerView filtersList, AppBarToolbarBinding toolbarLayout, TextureVideoView videoView) {
      this.rootView = rootView;
      this.filtersList = filtersList;
      this.toolbarLayout = toolbarLayout;
      this.videoView = videoView;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   public static VirtualBackgroundChooserBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      View rootView = inflater.inflate(R.layout.fragment_virtual_background_chooser, parent, false);
      // parent must be non-null because the root is added to it explicitly.
      parent.addView(rootView);
      int id = R.id.filtersList;
      RecyclerView filtersList = (RecyclerView)ViewBindings.findChildViewById(rootView, R.id.filtersList);
      // Breaking out of this block, or falling through any failed check inside it, reaches the
      // throw after it, with id naming the missing outer child.
      lookup: {
         if (filtersList != null) {
            // hintVideos and insetView must exist, but only their presence is checked and neither
            // is kept.
            id = R.id.hintVideos;
            if ((TextView)ViewBindings.findChildViewById(rootView, R.id.hintVideos) != null) {
               id = R.id.insetView;
               if ((WindowInsetView)ViewBindings.findChildViewById(rootView, R.id.insetView) != null) {
                  id = R.id.toolbar;
                  View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                  if (toolbar != null) {
                     // The toolbar's own children are looked up inside the toolbar view
                     int toolbarChildId = R.id.done;
                     ImageView done = (ImageView)ViewBindings.findChildViewById(toolbar, R.id.done);
                     if (done != null) {
                        toolbarChildId = R.id.switchCamera;
                        ImageView switchCamera = (ImageView)ViewBindings.findChildViewById(toolbar, R.id.switchCamera);
                        if (switchCamera != null) {
                           // The toolbar view becomes the root, done fills appBarLayout and
                           // switchCamera fills toolbar. layoutType 0 makes getRoot() cast the
                           // root to ConstraintLayout, so a toolbar of another type fails at this
                           // cast.
                           AppBarToolbarBinding toolbarLayout = new AppBarToolbarBinding((ConstraintLayout)toolbar, done, switchCamera, 0);
                           ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                           // id still names toolbar during this lookup; it is set to videoView
                           // only after the lookup fails, just before the break.
                           TextureVideoView videoView = (TextureVideoView)ViewBindings.findChildViewById(rootView, R.id.videoView);
                           if (videoView != null) {
                              return new VirtualBackgroundChooserBinding(rootLayout, filtersList, toolbarLayout, videoView);
                           }
                           id = R.id.videoView;
                           break lookup;
                        }
                     }
                     // Uses toolbarChildId, so the message names done or switchCamera, whichever
                     // one was not found first.
                     String missingChildId = toolbar.getResources().getResourceName(toolbarChildId);
                     throw new NullPointerException("Missing required view with ID: ".concat(missingChildId));
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
