/*
 * Inflates the meeting toolbar layout with no parent and builds the binding only when every
 * required child is found. inflate looks the children up in a fixed order and casts each one to
 * its widget type. The first one that is absent stops the chain, and the shared throw at the end
 * names it. The root view is kept twice, as rootView and as rootLayout, and getRoot() returns that
 * same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.annotationtool.view.AnnotationButton;
import net.evvotec.anymeeting.meeting.ui.features.annotationtool.view.AnnotationLayout;
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.BadgeImageView;

import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
   /**
    * This is the same object as rootLayout, because inflate passes the cast root for both
    * parameters.
    */
   private final ConstraintLayout rootView;
   public final AnnotationButton annotationButton;
   public final AnnotationLayout annotationLayout;
   public final MotionLayout annotationMotionLayout;
   public final ImageView audioSelector;
   public final LinearLayout connectingProgress;
   public final ConstraintLayout contentLayout;
   /**
    * Holds the inflated root itself, not a child found by id.
    */
   public final ConstraintLayout rootLayout;
   public final ImageView e2eeIcon;
   public final ImageView leaveMeeting;
   public final ImageView lock;
   public final ImageView minimise;
   public final BadgeImageView openBackdrop;
   public final LinearLayout optionsLayout;
   public final LottieAnimationView recordingAnimationView;
   public final FragmentContainerView toolbarTalkingIndicator;
   public final BadgeImageView videoLayoutOptions;

   /**
    * The constructor is private, so inflate is the only way to build the binding, and it passes a
    * non-null view for every argument.
    */
   private ToolbarBinding(ConstraintLayout rootView, AnnotationButton annotationButton, AnnotationLayout annotationLayout, MotionLayout annotationMotionLayout, ImageView audioSelector, LinearLayout connectingProgress, ConstraintLayout contentLayout, ConstraintLayout rootLayout, ImageView e2eeIcon, ImageView leaveMeeting, ImageView lock, ImageView minimise, BadgeImageView openBackdrop, LinearLayout optionsLayout, LottieAnimationView recordingAnimationView, FragmentContainerView toolbarTalkingIndicator, BadgeImageView videoLayoutOptions) {
      this.rootView = rootView;
      this.annotationButton = annotationButton;
      this.annotationLayout = annotationLayout;
      this.annotationMotionLayout = annotationMotionLayout;
      this.audioSelector = audioSelector;
      this.connectingProgress = connectingProgress;
      this.contentLayout = contentLayout;
      this.rootLayout = rootLayout;
      this.e2eeIcon = e2eeIcon;
      this.leaveMeeting = leaveMeeting;
      this.lock = lock;
      this.minimise = minimise;
      this.openBackdrop = openBackdrop;
      this.optionsLayout = optionsLayout;
      this.recordingAnimationView = recordingAnimationView;
      this.toolbarTalkingIndicator = toolbarTalkingIndicator;
      this.videoLayoutOptions = videoLayoutOptions;
   }

   @Override
   public final View getRoot() {
      return this.rootView;
   }

   /**
    * With a null parent the root is built without a container's layout params and is not attached
    * to anything; the caller must add getRoot() to a container itself.
    */
   public static ToolbarBinding inflate(LayoutInflater inflater) {
      View rootView = inflater.inflate(R.layout.fragment_toolbar, null, false);
      // id is set before each lookup so the final throw names the child that was missing. For
      // example, with everything through lock found and minimise absent, the message names
      // minimise.
      int id = R.id.annotationButton;
      // Each found view is cast to its expected widget type. A child that exists but has a
      // different class fails with a ClassCastException, not with the missing-view exception.
      AnnotationButton annotationButton = (AnnotationButton)ViewBindings.findChildViewById(rootView, R.id.annotationButton);
      if (annotationButton != null) {
         id = R.id.annotationLayout;
         AnnotationLayout annotationLayout = (AnnotationLayout)ViewBindings.findChildViewById(rootView, R.id.annotationLayout);
         if (annotationLayout != null) {
            id = R.id.annotationMotionLayout;
            MotionLayout annotationMotionLayout = (MotionLayout)ViewBindings.findChildViewById(rootView, R.id.annotationMotionLayout);
            if (annotationMotionLayout != null) {
               id = R.id.audioSelector;
               ImageView audioSelector = (ImageView)ViewBindings.findChildViewById(rootView, R.id.audioSelector);
               if (audioSelector != null) {
                  id = R.id.connectingProgress;
                  LinearLayout connectingProgress = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.connectingProgress);
                  if (connectingProgress != null) {
                     id = R.id.contentLayout;
                     ConstraintLayout contentLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.contentLayout);
                     if (contentLayout != null) {
                        // The root is cast only once contentLayout has been found. A root that is
                        // not a ConstraintLayout therefore fails here with a ClassCastException,
                        // even though the earlier children were all found.
                        ConstraintLayout rootLayout = (ConstraintLayout)rootView;
                        id = R.id.e2eeIcon;
                        ImageView e2eeIcon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.e2eeIcon);
                        if (e2eeIcon != null) {
                           id = R.id.leaveMeeting;
                           ImageView leaveMeeting = (ImageView)ViewBindings.findChildViewById(rootView, R.id.leaveMeeting);
                           if (leaveMeeting != null) {
                              id = R.id.lock;
                              ImageView lock = (ImageView)ViewBindings.findChildViewById(rootView, R.id.lock);
                              if (lock != null) {
                                 id = R.id.minimise;
                                 ImageView minimise = (ImageView)ViewBindings.findChildViewById(rootView, R.id.minimise);
                                 if (minimise != null) {
                                    id = R.id.openBackdrop;
                                    BadgeImageView openBackdrop = (BadgeImageView)ViewBindings.findChildViewById(rootView, R.id.openBackdrop);
                                    if (openBackdrop != null) {
                                       id = R.id.optionsLayout;
                                       LinearLayout optionsLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.optionsLayout);
                                       if (optionsLayout != null) {
                                          id = R.id.recordingAnimationView;
                                          LottieAnimationView recordingAnimationView = (LottieAnimationView)ViewBindings.findChildViewById(rootView, R.id.recordingAnimationView);
                                          if (recordingAnimationView != null) {
                                             id = R.id.toolbarOptions;
                                             // toolbarOptions must exist, but only its presence is
                                             // checked and it is not kept in the binding.
                                             if ((ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.toolbarOptions) != null) {
                                                id = R.id.toolbarTalkingIndicator;
                                                FragmentContainerView toolbarTalkingIndicator = (FragmentContainerView)ViewBindings.findChildViewById(rootView, R.id.toolbarTalkingIndicator);
                                                if (toolbarTalkingIndicator != null) {
                                                   id = R.id.videoLayoutOptions;
                                                   BadgeImageView videoLayoutOptions = (BadgeImageView)ViewBindings.findChildViewById(rootView, R.id.videoLayoutOptions);
                                                   if (videoLayoutOptions != null) {
                                                      // rootLayout fills both the rootView and the
                                                      // rootLayout parameters.
                                                      return new ToolbarBinding(rootLayout, annotationButton, annotationLayout, annotationMotionLayout, audioSelector, connectingProgress, contentLayout, rootLayout, e2eeIcon, leaveMeeting, lock, minimise, openBackdrop, optionsLayout, recordingAnimationView, toolbarTalkingIndicator, videoLayoutOptions);
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached whenever any check in the chain fails. getResourceName turns the last id that was
      // set into its full resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
