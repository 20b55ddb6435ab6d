package net.evvotec.anymeeting.common.ui;

import e5.DefaultValueProvider;

import kotlin.Unit;

/**
 * Holds the two callbacks for a permission prompt. Both are mutable and may be swapped after
 * construction.
 */
public final class PermissionActions {
    private DefaultValueProvider<Unit> onAllow;
    private DefaultValueProvider<Unit> onDecline;

    /**
     * Either callback may be null; nothing here checks for it.
     */
    public PermissionActions(DefaultValueProvider<Unit> onAllow, DefaultValueProvider<Unit> onDecline) {
        this.onAllow = onAllow;
        this.onDecline = onDecline;
    }

    public final DefaultValueProvider<Unit> getOnAllow() {
        return this.onAllow;
    }

    public final DefaultValueProvider<Unit> getOnDecline() {
        return this.onDecline;
    }

    public final void setOnAllow(DefaultValueProvider<Unit> defaultValueProvider) {
        this.onAllow = defaultValueProvider;
    }

    public final void setOnDecline(DefaultValueProvider<Unit> defaultValueProvider) {
        this.onDecline = defaultValueProvider;
    }
}
