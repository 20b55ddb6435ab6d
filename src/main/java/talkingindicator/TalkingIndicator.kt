package talkingindicator

import androidx.fragment.app.Fragment
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig

/** Name of the remote feature switch that turns the toolbar's talking indicator on. */
private const val FEATURE_TALKING_INDICATOR = "isTalkingIndicatorEnabled"

/**
 * Whether the meeting screens show the talking indicator (who is speaking now): a feature the
 * remote configuration enables.
 */
fun Fragment.isTalkingIndicatorEnabled(): Boolean = RemoteConfig.isFeatureEnabled(FEATURE_TALKING_INDICATOR)
