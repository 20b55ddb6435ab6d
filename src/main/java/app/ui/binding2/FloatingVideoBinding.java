/*
 * Inflates the floating video window, whose draggable container root holds two video tiles,
 * incoming and outgoing, each bound through VideoTileBinding. bind casts the root first, then
 * requires a foreground overlay, both tile views and the videos container, in that order. Each
 * tile's own bind runs as soon as its view is found, so a tile missing one of its children throws
 * from VideoTileBinding before the later lookups here run. The overlay and the videos container
 * are checked but not kept.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.meeting.ui.features.common.widgets.DraggableViewContainer;
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.RoundedFrameLayout;
import net.evvotec.anymeeting.meeting.ui.features.common.widgets.ShadowRelativeLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FloatingVideoBinding implements ViewBinding {
  private final DraggableViewContainer rootView;

  /**
   * This is the same object as rootView, exposed again under its DraggableViewContainer type.
   */
  public final DraggableViewContainer container;

  public final VideoTileBinding videoIncomingLayout;

  public final VideoTileBinding videoOutgoingLayout;

  private FloatingVideoBinding(DraggableViewContainer rootView,
      DraggableViewContainer container, VideoTileBinding incomingVideo,
      VideoTileBinding outgoingVideo) {
    this.rootView = rootView;
    this.container = container;
    this.videoIncomingLayout = incomingVideo;
    this.videoOutgoingLayout = outgoingVideo;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FloatingVideoBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.fragment_floating_video, null, false);
    return bind(root);
  }

  private static FloatingVideoBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class fails with ClassCastException
      // instead of the missing-view error.
      DraggableViewContainer container = (DraggableViewContainer) rootView;

      id = R.id.overlayForeground;
      RoundedFrameLayout overlayForeground = (RoundedFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayForeground == null) {
        break missingId;
      }

      id = R.id.videoIncomingLayout;
      View videoIncomingLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoIncomingLayout == null) {
        break missingId;
      }
      // This nested bind throws its own missing-view error if the tile lacks a required child, and
      // the message then names the tile's child id.
      VideoTileBinding bindingIncomingVideo = VideoTileBinding.bind(videoIncomingLayout);

      id = R.id.videoOutgoingLayout;
      View videoOutgoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoOutgoingLayout == null) {
        break missingId;
      }
      VideoTileBinding bindingOutgoingVideo = VideoTileBinding.bind(videoOutgoingLayout);

      id = R.id.videosContainer;
      ShadowRelativeLayout videosContainer = (ShadowRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (videosContainer == null) {
        break missingId;
      }

      // The second cast repeats the first, so container and root are the same view.
      return new FloatingVideoBinding((DraggableViewContainer) rootView, container,
          bindingIncomingVideo, bindingOutgoingVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
