package consent

import android.widget.CompoundButton
import com.ascend.mobilemeetings.databinding.ActivityRequestConsentBinding as ConsentBinding

class ConsentSwitchListener(val binding: ConsentBinding) : CompoundButton.OnCheckedChangeListener {

    /**
     * Enables agreeButton only while the observed button is checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.agreeButton.isEnabled = isChecked

    }
}
