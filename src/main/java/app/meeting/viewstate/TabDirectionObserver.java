package app.meeting.viewstate;

import androidx.lifecycle.Observer;

import net.evvotec.anymeeting.meeting.ui.features.pager.model.MeetingTabDirection;

/**
 * Selector 0 casts the value to MeetingTabDirection for the tab handler; any other selector casts
 * it to Boolean for the end-to-end encryption handler.
 */
public final class TabDirectionObserver implements Observer {
    public final int selector;
    public final ChatTabStateMediator target;

    public TabDirectionObserver(ChatTabStateMediator chatTabStateMediator, int i) {
        this.selector = i;
        this.target = chatTabStateMediator;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.selector) {
            case 0:
                ChatTabStateMediator.onTabChanged(this.target, (MeetingTabDirection) obj);
                return;
            default:
                ChatTabStateMediator.onEndToEndChanged(this.target, (Boolean) obj);
                return;
        }
    }
}
