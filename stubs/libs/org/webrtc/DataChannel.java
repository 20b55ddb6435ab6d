// Stands in for WebRTC's org.webrtc.DataChannel: a labelled channel that opens with its peer connection and
// counts what it sends (nothing arrives from the other side here).
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private final int id;
    private State state = State.CONNECTING;
    private Observer observer;
    private long sentBytes;

    DataChannel(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        this.observer = null;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public long bufferedAmount() {
        return 0;
    }

    public boolean send(Buffer buffer) {
        if (state != State.OPEN) return false;
        sentBytes += buffer.data.remaining();
        return true;
    }

    long sentBytes() {
        return sentBytes;
    }

    void setState(State newState) {
        if (state == newState) return;
        state = newState;
        Observer current = observer;
        if (current != null) current.onStateChange();
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        close();
        observer = null;
    }
}
