/*
 * Inflates the video screen layout with no parent and exposes its host name, invite button,
 * overlay, title and video container. Children are looked up in a fixed order and each is cast to
 * its widget type. The first one that is missing stops the chain with a NullPointerException
 * naming it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ascend.mobilemeetings.R;
import com.google.android.material.button.MaterialButton;

import net.evvotec.anymeeting.meeting.ui.features.video.view.VideoContainerLayout;

import androidx.viewbinding.ViewBindings;

public final class VideoBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final TextView hostDisplayName;
   public final MaterialButton inviteAttendeesButton;
   /**
    * Kept as a plain View, so no widget cast is applied when it is looked up.
    */
   public final View meetingOverlay;
   public final TextView meetingTitle;
   public final VideoContainerLayout videoViewLayout;

   private VideoBinding(ConstraintLayout rootView, TextView hostDisplayName, MaterialButton inviteAttendeesButton, View meetingOverlay, TextView meetingTitle, VideoContainerLayout videoViewLayout) {
      this.rootView = rootView;
      this.hostDisplayName = hostDisplayName;
      this.inviteAttendeesButton = inviteAttendeesButton;
      this.meetingOverlay = meetingOverlay;
      this.meetingTitle = meetingTitle;
      this.videoViewLayout = videoViewLayout;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * The root is not attached anywhere; the caller must add getRoot() to a container itself.
    */
   public static VideoBinding inflate(LayoutInflater inflater) {
      View rootView = inflater.inflate(R.layout.fragment_video, null, false);
      int id = R.id.hostDisplayName;
      TextView hostDisplayName = (TextView)ViewBindings.findChildViewById(rootView, R.id.hostDisplayName);
      if (hostDisplayName != null) {
         // The resource id is inviteAttendeesBtn, while the field it fills is named
         // inviteAttendeesButton.
         id = R.id.inviteAttendeesBtn;
         MaterialButton inviteAttendeesButton = (MaterialButton)ViewBindings.findChildViewById(rootView, R.id.inviteAttendeesBtn);
         if (inviteAttendeesButton != null) {
            id = R.id.meetingOverlay;
            View meetingOverlay = ViewBindings.findChildViewById(rootView, R.id.meetingOverlay);
            if (meetingOverlay != null) {
               id = R.id.meetingTitle;
               TextView meetingTitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.meetingTitle);
               if (meetingTitle != null) {
                  // The root is cast only after meetingTitle is found, so a root of another type
                  // fails here with a ClassCastException.
                  ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                  id = R.id.videoViewLayout;
                  VideoContainerLayout videoViewLayout = (VideoContainerLayout)ViewBindings.findChildViewById(rootView, R.id.videoViewLayout);
                  if (videoViewLayout != null) {
                     return new VideoBinding(rootLayout, hostDisplayName, inviteAttendeesButton, meetingOverlay, meetingTitle, videoViewLayout);
                  }
               }
            }
         }
      }

      // id holds the last child tried. With every child found except the video container, the
      // message names videoViewLayout.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
