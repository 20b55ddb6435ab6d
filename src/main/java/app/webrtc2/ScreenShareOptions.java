package app.webrtc2;

/**
 * A single flag of a screen share: whether it must be the primary one.
 */
public interface ScreenShareOptions {
    boolean isRequirePrimary();
}
