package net.evvotec.anymeeting.meeting.ui.features.notes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.lazy.ConsumableValue;

import com.ascend.mobilemeetings.R;

import net.evvotec.anymeeting.extensions.livedata.EventKtKt;
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper;
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper;

/**
 * Combines the editability source into a one-shot status string: notes turned off by the host's
 * security settings (an explicit false) post the message once; true or null post nothing.
 */
public final class MeetingNotesStatusLiveData extends MediatorLiveData<ConsumableValue<StringWrapper>> {
    public static final int UNSET = 0;

    public MeetingNotesStatusLiveData(LiveData<Boolean> isCanBeEditableLiveData) {
        addSource(isCanBeEditableLiveData, canBeEdited -> {
            if (Boolean.FALSE.equals(canBeEdited)) {
                EventKtKt.postEvent(this, new StringResourceWrapper(R.string.meeting_notes_disabled_security));
            }
        });
    }
}
