// Stands in for WebRTC's org.webrtc.RefCounted.
package org.webrtc;

public interface RefCounted {
    void retain();

    void release();
}
