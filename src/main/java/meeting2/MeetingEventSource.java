package meeting2;

import app.webrtc2.ScreenShareOptions;

import controller.BaseController;

import video.config.VideoConnectionInfo;

import kotlinx.coroutines.flow.Flow;

/**
 * A single flow carries the events, started by attachListener.
 */
public interface MeetingEventSource extends BaseController {
    void attachListener(ScreenShareOptions options);

    Flow<VideoConnectionInfo> observeEvents();

    /**
     * Ends what attachListener began.
     */
    void release();
}
