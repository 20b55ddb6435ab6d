/*
 * Gathers twenty-two meeting feature managers into one list handed out as List<IMeetingManager>.
 * Each get() asks every injected provider once, keeps the results in locals, and then returns them
 * in a fixed order that mostly follows construction order. Each call returns whatever the
 * providers hand back, so whether two calls share manager instances is decided by those providers,
 * not by this class.
 */
package app.di.providers

import annotation.IAnnotationInManager
import annotation.IAnnotationOutManager
import audio.IAudioManager
import emoji.IEmojiManager
import config.IPublisherConfigManager
import config.ISubscriberConfigManager
import screenshare.IScreenshareInManager
import screenshare.IScreenshareOutManager
import notes.INotesManager
import chat.IChatManager
import media.IMediaManager
import video.IVideoInManager
import video.IVideoOutManager
import video.IVideoPreviewManager
import app.di3.NetworkModule
import settings.INetworkManager
import settings.IE2eeManager
import net.evvotec.anymeeting.janus.features.settings.SettingsManager
import javax.inject.Provider
import meeting.IMeetingManager
import analytics.IBelmeVanManager
import analytics.IMeetingAnalyticsManager
import analytics.IMeetingStatsManager
import attendee.IAttendeeManager
import attendee.IJoinRequestsManager

/**
 * Takes SettingsManager as a concrete type, unlike the interface-typed providers beside it, yet it
 * still has to be an IMeetingManager to go into the returned list.
 */
class MeetingManagersProvider(
    private val module: NetworkModule,
    private val mediaProvider: Provider<IMediaManager>,
    private val audioProvider: Provider<IAudioManager>,
    private val videoOutProvider: Provider<IVideoOutManager>,
    private val videoPreviewProvider: Provider<IVideoPreviewManager>,
    private val videoInProvider: Provider<IVideoInManager>,
    private val screenshareInProvider: Provider<IScreenshareInManager>,
    private val screenshareOutProvider: Provider<IScreenshareOutManager>,
    private val annotationInProvider: Provider<IAnnotationInManager>,
    private val annotationOutProvider: Provider<IAnnotationOutManager>,
    private val settingsProvider: Provider<SettingsManager>,
    private val networkManagerProvider: Provider<INetworkManager>,
    private val e2eeManagerProvider: Provider<IE2eeManager>,
    private val publisherConfigProvider: Provider<IPublisherConfigManager>,
    private val subscriberConfigProvider: Provider<ISubscriberConfigManager>,
    private val attendeeManagerProvider: Provider<IAttendeeManager>,
    private val joinRequestsManagerProvider: Provider<IJoinRequestsManager>,
    private val notesManagerProvider: Provider<INotesManager>,
    private val chatManagerProvider: Provider<IChatManager>,
    private val emojiManagerProvider: Provider<IEmojiManager>,
    private val belmeVanManagerProvider: Provider<IBelmeVanManager>,
    private val meetingAnalyticsProvider: Provider<IMeetingAnalyticsManager>,
    private val meetingStatsProvider: Provider<IMeetingStatsManager>
) : Provider<List<IMeetingManager>> {
    // Because every provider is resolved before listOf, a provider that throws aborts the whole
    // call with no partial list, and the providers after it are never asked.
    public override fun get(): List<IMeetingManager> {
        // Providers are resolved in declaration order; the list order differs.
        val media = mediaProvider.get()
        val audio = audioProvider.get()
        val videoOut = videoOutProvider.get()
        val videoPreview = videoPreviewProvider.get()
        val videoIn = videoInProvider.get()
        val screenshareIn = screenshareInProvider.get()
        val screenshareOut = screenshareOutProvider.get()
        val annotationIn = annotationInProvider.get()
        val annotationOut = annotationOutProvider.get()
        val settings = settingsProvider.get()
        // Fetched eleventh, right after settings, but placed twenty-first in the returned list,
        // just before meetingStats.
        val networkManager = networkManagerProvider.get()
        val e2eeManager = e2eeManagerProvider.get()
        val publisherConfig = publisherConfigProvider.get()
        val subscriberConfig = subscriberConfigProvider.get()
        val attendeeManager = attendeeManagerProvider.get()
        val joinRequestsManager = joinRequestsManagerProvider.get()
        val notesManager = notesManagerProvider.get()
        val chatManager = chatManagerProvider.get()
        val emojiManager = emojiManagerProvider.get()
        val belmeVanManager = belmeVanManagerProvider.get()
        val meetingAnalytics = meetingAnalyticsProvider.get()
        val meetingStats = meetingStatsProvider.get()
        // Code that indexes this list or relies on setup order sees media first and meetingStats
        // last, with networkManager moved to second-to-last. The list is read-only and built anew
        // on every call.
        return listOf(
            media,
            audio,
            videoOut,
            videoPreview,
            videoIn,
            screenshareIn,
            screenshareOut,
            annotationIn,
            annotationOut,
            settings,
            e2eeManager,
            publisherConfig,
            subscriberConfig,
            attendeeManager,
            joinRequestsManager,
            notesManager,
            chatManager,
            emojiManager,
            belmeVanManager,
            meetingAnalytics,
            networkManager,
            meetingStats
        )
    }
}
