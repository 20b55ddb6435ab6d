// Stands in for WebRTC's org.webrtc.AudioSource.
package org.webrtc;

public class AudioSource extends MediaSource {
    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
