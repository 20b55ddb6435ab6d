/*
 * Provider that creates the chat interactor on demand.
 */
package messaging

import app.meeting.chat.ChatInteractor
import app.meeting.chat.MeetingChatViewModel2
import javax.inject.Provider
import meeting.controls.MeetingRepository

/**
 * Builds the chat interactor of the meeting graph over the meeting repository.
 */
class MessageHandler(
    private val meetingRepositoryProvider: Provider<MeetingRepository>
) : Provider<ChatInteractor> {

    /**
     * Each call returns a new MeetingChatViewModel2 over whatever repository the provider gives at
     * that moment.
     */
    override fun get(): ChatInteractor =
        MeetingChatViewModel2(meetingRepositoryProvider.get())
}
