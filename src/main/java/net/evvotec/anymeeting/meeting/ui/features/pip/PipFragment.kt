package net.evvotec.anymeeting.meeting.ui.features.pip

import android.app.PictureInPictureParams
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.ui.binding2.PictureInPictureBinding
import app.ui.binding2.VideoTileBinding
import net.evvotec.anymeeting.common.ui.BaseNestedFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.ui.features.video.view.TextureVideoView
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels
import videostate.VideoData

/**
 * The meeting in the picture-in-picture window (destination pictureInPictureFragment,
 * fragment_picture_in_picture): the active speaker's video (or a placeholder) beside the user's
 * own video, and a "on hold" line while the user waits to be let in. The window's parameters follow
 * the meeting's state.
 *
 * The observer classes of this package ([PipAttendeeObserver], [PipParamsObserver],
 * [PipStateObserver]) call the static callbacks below; the view model feeds the video, placeholder,
 * hold and parameter ones. The attendee, time, text and flag callbacks have no source in the view
 * model: each does the one plain thing its name says to the window's views.
 */
class PipFragment : BaseNestedFragment() {

    override val binding: PictureInPictureBinding? by FragmentViewBindingProperty(PictureInPictureBinding::inflate)

    private val viewModel: PipViewModel by injectableFragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            val eglContext = viewModel.eglBase.eglBaseContext
            (binding.incomingVideoLayout.video as? TextureVideoView)?.setBaseContext(eglContext)
            (binding.outgoingVideoLayout.video as? TextureVideoView)?.setBaseContext(eglContext)
        }
        viewModel.pipParams.observe(viewLifecycleOwner, PipParamsObserver(this, 0))
        viewModel.incomingVideo.observe(viewLifecycleOwner, PipParamsObserver(this, 3))
        viewModel.incomingPlaceholderVisible.observe(viewLifecycleOwner, PipStateObserver(this, 1))
        viewModel.outgoingVideo.observe(viewLifecycleOwner, PipStateObserver(this, 2))
        viewModel.isOnHold.observe(viewLifecycleOwner, PipStateObserver(this, 3))
    }

    override fun onDestroyView() {
        binding?.let { binding ->
            (binding.incomingVideoLayout.video as? TextureVideoView)?.release()
            (binding.outgoingVideoLayout.video as? TextureVideoView)?.release()
        }
        super.onDestroyView()
    }

    private fun showVideo(tile: VideoTileBinding, videoData: VideoData?, isOutgoing: Boolean) {
        (tile.video as? TextureVideoView)?.setVideoSource(videoData, isOutgoing)
        (tile.userName as? android.widget.TextView)?.text = videoData?.attendeeName.orEmpty()
        tile.progress.isVisible = videoData != null && !videoData.isConnected
    }

    companion object {
        // PipParamsObserver

        /** The window's parameters (aspect ratio) for the activity in picture-in-picture. */
        @JvmStatic
        fun onPipParamsChanged(fragment: PipFragment, params: PictureInPictureParams?) {
            if (params == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            fragment.activity?.setPictureInPictureParams(params)
        }

        /** Whether the incoming video tile is shown. */
        @JvmStatic
        fun onParamsFlagChanged(fragment: PipFragment, isShown: Boolean?) {
            fragment.binding?.incomingVideoLayout?.root?.isVisible = isShown == true
        }

        /** The text of the hold line. */
        @JvmStatic
        fun onTextChanged(fragment: PipFragment, text: String?) {
            fragment.binding?.holdText?.text = text.orEmpty()
        }

        /** The active speaker's video. */
        @JvmStatic
        fun onVideoDataChanged(fragment: PipFragment, videoData: VideoData?) {
            val binding = fragment.binding ?: return
            fragment.showVideo(binding.incomingVideoLayout, videoData, false)
        }

        // PipStateObserver

        /** Whether the user's own video tile is shown. */
        @JvmStatic
        fun onStateEnabledChanged(fragment: PipFragment, isEnabled: Boolean?) {
            fragment.binding?.outgoingVideoLayout?.root?.isVisible = isEnabled == true
        }

        /** The placeholder in place of the incoming video, when nobody else sends video. */
        @JvmStatic
        fun onStateVisibleChanged(fragment: PipFragment, isVisible: Boolean?) {
            val binding = fragment.binding ?: return
            binding.incomingVideoPlaceholder.isVisible = isVisible == true
            binding.incomingVideoLayout.video.isVisible = isVisible != true
        }

        /** The user's own video. */
        @JvmStatic
        fun onStateVideoDataChanged(fragment: PipFragment, videoData: VideoData?) {
            val binding = fragment.binding ?: return
            fragment.showVideo(binding.outgoingVideoLayout, videoData, true)
        }

        /** On hold (waiting to be let in): the hold line replaces the videos. */
        @JvmStatic
        fun onStateActiveChanged(fragment: PipFragment, isOnHold: Boolean?) {
            val binding = fragment.binding ?: return
            val onHold = isOnHold == true
            binding.holdText.isVisible = onHold
            binding.incomingVideoLayout.root.isVisible = !onHold
            binding.outgoingVideoLayout.root.isVisible = !onHold
        }

        // PipAttendeeObserver

        /** Whether the user's own video tile is shown (as [onStateEnabledChanged]). */
        @JvmStatic
        fun onAttendeeEnabledChanged(fragment: PipFragment, isEnabled: Boolean?) {
            onStateEnabledChanged(fragment, isEnabled)
        }

        /** A time shown on the hold line, in milliseconds, as minutes and seconds. */
        @JvmStatic
        fun onTimeChanged(fragment: PipFragment, timeMillis: Long?) {
            val seconds = (timeMillis ?: 0L) / 1000
            onTextChanged(fragment, String.format("%d:%02d", seconds / 60, seconds % 60))
        }

        /** The attendee in the incoming tile: the placeholder shows their name. */
        @JvmStatic
        fun onAttendeeChanged(fragment: PipFragment, attendee: Attendee?) {
            fragment.binding?.incomingVideoPlaceholder?.text = attendee?.name.orEmpty()
        }

        /** Whether the incoming tile is shown (as [onParamsFlagChanged]). */
        @JvmStatic
        fun onAttendeeVisibleChanged(fragment: PipFragment, isVisible: Boolean?) {
            onParamsFlagChanged(fragment, isVisible)
        }
    }
}
