package messaging

import app.meeting.chat.ChatInteractor
import javax.inject.Provider
import meeting.controls.MeetingRepository

/**
 * Builds the chat interactor of the meeting graph over the meeting repository.
 */
class MessageHandler(
    private val meetingRepositoryProvider: Provider<MeetingRepository>
) : Provider<ChatInteractor> {

    override fun get(): ChatInteractor =
        net.evvotec.anymeeting.meeting.domain.interactors.chat.ChatInteractor(meetingRepositoryProvider.get())
}
