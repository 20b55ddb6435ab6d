/*
 * Sets the lock option's on-state and visibility independently, so the on-state stays current even
 * while the option is hidden from users who cannot lock.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption

/**
 * Applies the meeting lock to the lock option: on while the meeting is locked; shown only to
 * users who may lock it.
 */
class LockStateUpdate(
    private val isLockEnable: Boolean,
    private val isCanLock: Boolean
) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isTurnedOn = isLockEnable
        option.isVisible = isCanLock
    }
}
