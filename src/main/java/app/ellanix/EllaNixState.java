package app.ellanix;

import android.content.Intent;
import android.net.Uri;
import android.util.Size;

import androidx.lifecycle.LiveData;

import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evvotec.anymeeting.common.data.model.CallRatingData;
import net.evvotec.anymeeting.janus.data.model.errors.EndingMeetingReason;
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType;
import net.evvotec.anymeeting.janus.data.model.node.message.notes.data.NotesRecipient;
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason;
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode;
import net.evvotec.anymeeting.janus.data.model.settings.DenoiseLevel;
import net.evvotec.anymeeting.janus.data.model.settings.VideoQuality;
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDevice;
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState;
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent;
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee;
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode;

import janus.settings.E2eeState;
import janus.settings.FeatureList;
import janus.settings.JoinBeforeHostState;
import janus.settings.MeetingConfiguration;
import janus.settings.MeetingSecuritySettings;
import janus.settings.MultiShareConfig;

import app.attendee.model.AttendeeJoinRequest;
import app.lazy.ConsumableValue;
import app.meeting.attendee.MeetingJoinInfo;
import app.meeting.attendee.VideoStreamState;
import app.meeting.layout.LayoutMode;
import app.meeting.state.MeetingState;

/**
 * UI-facing meeting state and controls. LiveData getters are observable streams; the rest are
 * snapshots or commands.
 */
public interface EllaNixState {
    void setMaxBitrate(int bitrate);

    LiveData<Boolean> isScreenShareEnabled();

    AudioDevice getActiveAudioDevice();

    /**
     * Suspends until audio resumes; resumes with Unit.
     */
    Object resumeAudio(Continuation<? super Unit> cont);

    LiveData<DenoiseLevel> getDenoiseLevel();

    LiveData<Boolean> isVideoSharing();

    void setCaptionsVisible(boolean visible);

    Object setVideoResolution(Size size, Continuation<? super Unit> cont);

    Object loadSettings();

    LiveData<Integer> getParticipantCount();

    boolean isCameraOn();

    /**
     * projectionIntent is the screen-capture permission result; needOverlay asks for an overlay
     * during capture.
     */
    Object startScreenCapture(Intent projectionIntent, boolean needOverlay, Continuation<? super Unit> cont);

    void setDenoiseLevel(DenoiseLevel denoiseLevel);

    void setHandRaised(boolean raised);

    LiveData<E2eeState> getConnectionState();

    LiveData<MeetingState> getMeetingState();

    void setDisplayName(String name);

    void reconnect();

    boolean isScreenSharing();

    Object setVideoMute(boolean mute, Continuation<? super Unit> cont);

    void setVideoEnabled(boolean enabled);

    Object toggleCamera(Continuation<? super Unit> cont);

    Object getMeetingInfo(Continuation<? super MultiShareConfig> cont);

    /**
     * Returns void but takes a raw Continuation, so the caller does not get a suspend result
     * through the return value.
     */
    void setAudioMuted(Boolean muted, Continuation cont);

    int getMaxParticipants();

    boolean isRecording();

    Object toggleAudio(Continuation<? super Unit> cont);

    LiveData<VideoQuality> getVideoQuality();

    Object setMuteAll(boolean mute, Continuation<? super Unit> cont);

    LiveData<Boolean> isAudioActive();

    LiveData<BandwidthLimitMode> getBandwidthLimit();

    void setLayout(LayoutMode layoutMode);

    LiveData<VideoMode> getVideoMode();

    LiveData<Boolean> isProcessingVideo();

    void applyMeetingConfig(MeetingConfiguration meetingConfig);

    Object disconnect(Continuation<? super Unit> cont);

    /**
     * Returns Object without a Continuation, so it does not suspend through the usual calling
     * convention.
     */
    Object stopScreenShare();

    LiveData<NotesRecipient> getNotesRecipient();

    List<AudioDevice> getAudioDevices();

    LiveData<Attendee> getCurrentAttendee();

    MeetingConfiguration getMeetingConfig();

    int getActiveSpeakerCount();

    /**
     * The pause reason is passed with the flag, so pauses from different sources can be told
     * apart.
     */
    void setVideoPaused(boolean paused, PauseReason pauseReason);

    LiveData<Boolean> isLowBandwidth();

    LiveData<Collection<AttendeeJoinRequest>> getParticipants();

    LiveData<Boolean> isChatEnabled();

    Object updateSecuritySettings(MeetingSecuritySettings settings, Continuation<? super Unit> cont);

    LiveData<MeetingSecuritySettings> getSecuritySettings();

    LiveData<Boolean> isCaptionsEnabled();

    boolean isConnectedToMeeting();

    void setPreviewSize(Size size);

    void selectAudioDevice(AudioDevice audioDevice);

    LiveData<Boolean> isConnectionStable();

    void setVideoCodec(VideoCodecType videoCodecType);

    void stopScreenCapture();

    /**
     * Used with setPageSize to choose which slice of participant video is shown.
     */
    void setPageIndex(int index);

    LiveData<VideoCodecType> getVideoCodec();

    boolean isSpeakerOn();

    Object sendChatMessage(String message, Continuation<? super Unit> cont);

    boolean isInWaitingRoom();

    Object joinAudio(Continuation<? super Unit> cont);

    LiveData<Boolean> isLocked();

    /**
     * Host only: locks the meeting (no one else can join) or unlocks it.
     */
    Object setMeetingLocked(boolean locked, Continuation<? super Unit> cont);

    LiveData<EndingMeetingReason> getEndReason();

    LiveData<BandwidthLimitMode> getBandwidthLimitMode();

    CallRatingData getCallRatingData();

    void setTimestamp(long timestamp);

    LiveData<String> getMeetingCode();

    LiveData<Boolean> hasValidEndToEndEncryptionKey();

    /**
     * Applies the meeting's end-to-end encryption key. With {@code verify} (an attendee entering
     * the key) the key is checked against the host's; without it (the host) encryption is turned
     * on with this key, or off when {@code key} is null. A wrong key ends as a KEY_VALIDATION
     * request error.
     */
    Object applyEncryptionDecryptKey(String key, boolean verify, Continuation<? super Unit> cont);

    LiveData<VideoStreamState> getVideoStreamState();

    void setVideoQuality(VideoQuality videoQuality);

    LiveData<Boolean> isEndToEndEncryptionEnabled();

    boolean isHost();

    Object kickAttendee(String attendeeId, Continuation<? super Unit> cont);

    LiveData<Boolean> isAudioMuted();

    LiveData<AnnotationState> getAnnotationState();

    LiveData<Boolean> isHandRaised();

    void setAnnotationEnabled(boolean enabled);

    /** One point of this user's stroke on the shared screen, for its sharer. */
    void sendDrawEvent(DrawEvent event);

    /** The colour this user's strokes show in at the sharer. */
    void setAnnotationColor(int color);

    /** Others' annotations of the own shared screen: an annotator's pen, then its strokes' points. */
    LiveData<Object> getRemoteAnnotations();

    LiveData<Boolean> isHostControlled();

    LiveData<Boolean> isWaiting();

    LiveData<JoinBeforeHostState> getJoinBeforeHostState();

    /** The host allows attendees to join before the host arrives (node message set-joinBeforeHostEnabled). */
    void setJoinBeforeHost(boolean enabled);

    /** Whether a short sound plays when this user's microphone is muted or unmuted (kept in the user's preferences). */
    LiveData<Boolean> isMuteAudioPromptEnabled();

    void setMuteAudioPromptEnabled(boolean enabled);

    Object setVideoMode(VideoMode videoMode, Continuation<? super Unit> cont);

    void setNoiseCancellation(boolean enable);

    LiveData<Boolean> isPinned();

    void onCleared();

    Object uploadFile(Uri uri, Continuation<? super String> cont);

    void setPageSize(int size);

    /**
     * A ConsumableValue wrapper lets each video size pair be handled once, not again when an
     * observer reattaches.
     */
    LiveData<ConsumableValue<Pair<Integer, Integer>>> getVideoSizeEvent();

    void setEchoCancellation(boolean enable);

    /** The meeting's echo-loop detection as the node tells it. */
    LiveData<Boolean> isEchoCancellationEnabled();

    LiveData<LayoutMode> getLayoutMode();

    LiveData<Boolean> isAnnotationEnabled();

    /** Whether the annotation connection to the sharer is being made. */
    LiveData<Boolean> isAnnotationConnecting();

    /** The meeting's features (recording, notes, noise suppression), as the node tells them. */
    LiveData<FeatureList> getFeatureList();

    /** Whether the meeting allows private chat. */
    LiveData<Boolean> isPrivateChatEnabled();

    LiveData<Boolean> isAnnounceAttendeesEnabled();

    LiveData<MeetingJoinInfo> getMeetingJoinInfo();

    void setApprovedWebinarParticipant(boolean approved);

    LiveData<AudioDevice> getSelectedAudioDevice();

    Object getAudioLabel(Continuation<? super String> cont);

    LiveData<Boolean> isChatOpen();

    Object renameParticipant(String name, Continuation<? super Unit> cont);

    void setAudioVolume(int volume);

    void setPaused(boolean paused, PauseReason pauseReason);

    LiveData<Boolean> isLocalVideoPaused();

    Object sendNote(NotesRecipient notesRecipient, Continuation<? super Unit> cont);

    LiveData<Boolean> isSpeakerEnabled();

    void setAudioRoutingSystemEnabled(boolean enable);

    /** Starts the meeting recording when none runs, else stops it. */
    Object toggleRecording(Continuation<? super Unit> cont);

    /**
     * Goes on recording after the user is asked about an interrupted recording: with
     * {@code restart} the recording is stopped and started anew, else it is kept running.
     */
    Object continueRecording(boolean restart, Continuation<? super Unit> cont);

    void setCameraEnabled(boolean enabled);

    /** Turns outgoing video back on when it was turned off for the bandwidth (audio-only mode). */
    void enableOutgoingVideo();

    /** Whether the meeting already sends the most video feeds it allows. */
    boolean isMaxVideoFeedsReached();

    /** The most video feeds the meeting allows. */
    int getMaxVideoFeeds();

    void setMicrophoneMuted(boolean muted);

    /** Whether the meeting is being recorded, as it changes (see {@link #isRecording()}). */
    LiveData<Boolean> getRecordingState();
}
