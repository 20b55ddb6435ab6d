package app.notes2;

import app.firebase2.FirebaseInfo;

import kotlinx.coroutines.flow.Flow;

import meeting.IMeetingManager;

import net.evvotec.anymeeting.janus.data.model.node.message.notes.data.NotesRecipient;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface NotesRecipientSource extends IMeetingManager {
    Flow<NotesRecipient> getNotesRecipients();

    Flow<FirebaseInfo> getNotesUpdates();

    /**
     * Suspending send to one recipient; the continuation completes with Unit once the send
     * finishes.
     */
    Object sendNotes(NotesRecipient notesRecipient, Continuation<? super Unit> continuation);
}
