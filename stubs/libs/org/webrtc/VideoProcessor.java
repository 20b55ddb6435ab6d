// Stands in for WebRTC's org.webrtc.VideoProcessor: sits between a capturer and a video source.
package org.webrtc;

public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
