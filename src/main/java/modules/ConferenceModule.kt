/*
 * Gathers the session manager, every feature manager, the camera, the local video source and the
 * mappers into a MeetingRepositoryImpl. The providers are untyped, so their types are checked only
 * when get runs the casts. The fields follow the constructor's parameter order, and get passes
 * them by position. Adding a manager therefore means adding a provider at the matching place in
 * both lists. Each repository built here holds whatever its providers return at that moment.
 */
package modules

import analytics.IMeetingAnalyticsManager
import analytics.IMeetingStatsManager
import annotation.IAnnotationInManager
import annotation.IAnnotationOutManager
import app.data.mapper.AttendeeMapper
import app.data.mapper.AudioDeviceProvider
import app.data.mapper.MeetingStateMapper
import attendee.IAttendeeManager
import attendee.IJoinRequestsManager
import audio.IAudioManager
import chat.IChatManager
import config.ISubscriberConfigManager
import emoji.IEmojiManager
import javax.inject.Provider
import mapper.LocalVideoSource
import media.IMediaManager
import meeting.controls.MeetingRepository
import net.evvotec.anymeeting.janus.features.meeting.MeetingManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.CameraApi
import net.evvotec.anymeeting.meeting.data.model.mapper.MeetingChatDataMapper
import net.evvotec.anymeeting.meeting.data.repository.MeetingRepositoryImpl
import notes.INotesManager
import screenshare.IScreenshareInManager
import screenshare.IScreenshareOutManager
import settings.IE2eeManager
import settings.INetworkManager
import net.evvotec.anymeeting.janus.features.settings.SettingsManager
import video.IVideoInManager
import video.IVideoOutManager
import video.IVideoPreviewManager

/**
 * Builds the meeting repository of the meeting graph from the session manager, every feature
 * manager, the camera, the local video source and the mappers, in the order the component passes
 * them (the component's provider field names do not say what they hold; the casts here do).
 */
class ConferenceModule(
    private val meetingManagerProvider: Provider<*>,
    private val mediaManagerProvider: Provider<*>,
    private val audioManagerProvider: Provider<*>,
    private val videoPreviewManagerProvider: Provider<*>,
    private val videoOutManagerProvider: Provider<*>,
    private val videoInManagerProvider: Provider<*>,
    private val screenshareInManagerProvider: Provider<*>,
    private val screenshareOutManagerProvider: Provider<*>,
    private val annotationOutManagerProvider: Provider<*>,
    private val annotationInManagerProvider: Provider<*>,
    private val settingsManagerProvider: Provider<*>,
    private val e2eeManagerProvider: Provider<*>,
    private val attendeeManagerProvider: Provider<*>,
    private val subscriberConfigManagerProvider: Provider<*>,
    private val joinRequestsManagerProvider: Provider<*>,
    private val notesManagerProvider: Provider<*>,
    private val chatManagerProvider: Provider<*>,
    private val emojiManagerProvider: Provider<*>,
    private val meetingAnalyticsManagerProvider: Provider<*>,
    private val meetingStatsManagerProvider: Provider<*>,
    private val networkManagerProvider: Provider<*>,
    private val cameraApiProvider: Provider<*>,
    private val meetingStateMapperProvider: Provider<*>,
    private val localVideoSourceProvider: Provider<*>,
    private val audioDeviceProvider: Provider<*>,
    private val attendeeMapperProvider: Provider<*>,
    private val chatDataMapperProvider: Provider<*>
) : Provider<MeetingRepository> {

    // Every provider is called once per get. A provider that yields the wrong type throws
    // ClassCastException here, before any repository exists. Several casts go to concrete classes
    // rather than interfaces: MeetingManager, SettingsManager, CameraApi, LocalVideoSource and the
    // mappers. Those providers must give these classes or their subclasses, while the rest may
    // give any implementation of the named interface. Whether managers are shared between
    // repositories depends on how each provider scopes what it returns.
    override fun get(): MeetingRepository = MeetingRepositoryImpl(
        meetingManagerProvider.get() as MeetingManager,
        mediaManagerProvider.get() as IMediaManager,
        audioManagerProvider.get() as IAudioManager,
        videoPreviewManagerProvider.get() as IVideoPreviewManager,
        videoOutManagerProvider.get() as IVideoOutManager,
        videoInManagerProvider.get() as IVideoInManager,
        screenshareInManagerProvider.get() as IScreenshareInManager,
        screenshareOutManagerProvider.get() as IScreenshareOutManager,
        annotationOutManagerProvider.get() as IAnnotationOutManager,
        annotationInManagerProvider.get() as IAnnotationInManager,
        settingsManagerProvider.get() as SettingsManager,
        e2eeManagerProvider.get() as IE2eeManager,
        attendeeManagerProvider.get() as IAttendeeManager,
        subscriberConfigManagerProvider.get() as ISubscriberConfigManager,
        joinRequestsManagerProvider.get() as IJoinRequestsManager,
        notesManagerProvider.get() as INotesManager,
        chatManagerProvider.get() as IChatManager,
        emojiManagerProvider.get() as IEmojiManager,
        meetingAnalyticsManagerProvider.get() as IMeetingAnalyticsManager,
        meetingStatsManagerProvider.get() as IMeetingStatsManager,
        networkManagerProvider.get() as INetworkManager,
        cameraApiProvider.get() as CameraApi,
        meetingStateMapperProvider.get() as MeetingStateMapper,
        localVideoSourceProvider.get() as LocalVideoSource,
        audioDeviceProvider.get() as AudioDeviceProvider,
        attendeeMapperProvider.get() as AttendeeMapper,
        chatDataMapperProvider.get() as MeetingChatDataMapper
    )
}
