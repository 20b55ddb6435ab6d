/*
 * Shows the consent screen and reports the user's choice to the calling activity through the
 * activity result: tapping agree returns RESULT_OK and finishes, and going back returns
 * RESULT_DECLINE. The agree button starts enabled only if the checkbox is already checked, and
 * later checkbox changes go to a ConsentSwitchListener built with the binding. A boolean intent
 * extra decides whether the detailed description is shown.
 */
package net.evvotec.anymeeting.gdpr

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ascend.mobilemeetings.R
import com.ascend.mobilemeetings.databinding.ActivityRequestConsentBinding
import consent.ConsentSwitchListener

class ConsentActivity : AppCompatActivity(R.layout.activity_request_consent) {

    companion object {
        internal const val ARG_HAS_DETAILED_EXPLANATION = "arg_detailed_explanation"
        internal const val RESULT_DECLINE = 222
    }

    private lateinit var binding: ActivityRequestConsentBinding

    override fun onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_DECLINE)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRequestConsentBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.agreeButton.setOnClickListener { onAgreeClick() }
        binding.consentCheckbox.setOnCheckedChangeListener(ConsentSwitchListener(binding))


        // Syncs the button with the checkbox once at start, since the listener set above reacts
        // only to later changes.
        binding.agreeButton.isEnabled = binding.consentCheckbox.isChecked

        // A missing extra counts as false, so the description stays hidden.
        val hasExplanation = intent.getBooleanExtra(ARG_HAS_DETAILED_EXPLANATION, false)
        binding.description.visibility = if (hasExplanation) View.VISIBLE else View.GONE

        binding.consentText.apply {
            // Agreement text with links to the license agreement and the privacy policy
            val agreement = getString(R.string.request_consent_agreement_description,
                getString(R.string.url_license_agreement),
                getString(R.string.url_privacy_policy)
            )
            // The string's markup becomes spans, and the LinkMovementMethod on the next line makes
            // the embedded links respond to taps.
            text = Html.fromHtml(agreement, Html.FROM_HTML_MODE_LEGACY)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun onAgreeClick() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
