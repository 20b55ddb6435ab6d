package net.evvotec.anymeeting.meeting.ui.features.settings;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Owner is typed as Object because the default branch needs a Chip while kinds 0 and 1 need the
 * fragment.
 */
public final class SettingsCheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public SettingsCheckedChangeHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The cast on owner must match kind: a fragment passed with kind 2 or a Chip with kind 0
        // throws ClassCastException on the first check change.
        switch (kind) {
            case 0:
                MeetingSettingsFragment.onFirstSwitchToggled((MeetingSettingsFragment) owner, button, isChecked);
                return;
            case 1:
                MeetingSettingsFragment.onSecondSwitchToggled((MeetingSettingsFragment) owner, button, isChecked);
                return;
            default:
                // Material's Chip hands its own checked changes on to its listeners (a private
                // lambda that the shrinker merged into this class): the Chip takes the state, and
                // tells its listeners when that is a change.
                ((Chip) owner).setChecked(isChecked);
                return;
        }
    }
}
