/*
 * Lets the user pick a feedback category from a chip group, type a description and send it from a
 * toolbar menu action. Each chip change and each text edit is pushed into SendFeedbackViewModel,
 * which keeps the chosen type and the description until sending. The send item is enabled only
 * while the description holds non-blank text. That state is set when the menu is created and again
 * after every edit, and repeated send taps are ignored based on elapsed realtime. The static
 * onFeedbackTypeChanged maps a type back to a checked chip and its hint text.
 */
package net.evvotec.anymeeting.ui.features.settings.features.sendfeedback

import net.evvotec.anymeeting.meeting.ui.features.e2e.host.EndToEndHostObserver
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import com.ascend.mobilemeetings.R
import dagger.hilt.android.AndroidEntryPoint
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import app.ui.binding.SendFeedbackFragmentBinding as FragmentSendFeedbackBinding
import net.evvotec.anymeeting.domain.model.feedback.FeedbackType
import net.evvotec.anymeeting.extensions.ui.showKeyboard
import net.evvotec.logger.Analytics

@AndroidEntryPoint
class SendFeedbackFragment : Hilt_SendFeedbackFragment() {
    /**
     * Nullable and tied to the view lifecycle; the !! in onCreateOptionsMenu assumes the menu is
     * built while the view exists.
     */
    override val binding: FragmentSendFeedbackBinding? by FragmentViewBindingProperty(FragmentSendFeedbackBinding::inflate)
    private val viewModel: SendFeedbackViewModel by viewModels()
    /**
     * Kept so text edits can toggle it; it is null until onCreateOptionsMenu runs, so edits made
     * before then are skipped by the safe call.
     */
    private var sendFeedbackItem: MenuItem? = null
    /**
     * Starts at 0, so the first tap passes once the device has been up longer than 1.5 seconds.
     */
    private var lastSendClickTime: Long = 0
    override val analyticScreenName: String = "send_feedback"

    override fun initToolbar() {
        setToolbarTitleVisibility(true)
        setToolbarIcon(R.drawable.ic_toolbar_close)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.send_feedback, menu)
        sendFeedbackItem = menu.findItem(R.id.send_feedback_item)
        // The initial state mirrors the current text, so restored non-blank text leaves send
        // enabled.
        sendFeedbackItem?.isEnabled = !binding!!.descriptionEditText.text.isBlank()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.send_feedback_item) {
            // Ignore repeated taps within 1.5 seconds
            if (SystemClock.elapsedRealtime() - lastSendClickTime > 1500) {
                // sendLogs needs a Context; when detached from an activity nothing is sent, yet
                // the analytics event and the timestamp are still recorded.
                activity?.let { viewModel.sendLogs(it) }
                Analytics.logButtonEvent("send feedback")
                // Example: a tap at 10.0 s sends, a tap at 11.0 s is ignored (1.0 ≤ 1.5) and a tap
                // at 11.6 s sends again.
                lastSendClickTime = SystemClock.elapsedRealtime()
            }
            // Ignored taps also return true, so the item is always consumed here.
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getFeedbackType().observe(viewLifecycleOwner, EndToEndHostObserver(this, 28))
        binding?.let {
            // Each checked chip's view id is mapped to a FeedbackType and stored in the view
            // model.
            it.feedbackTypeChipGroup.setOnCheckedChangeListener { _, checkedId ->
                viewModel.setFeedbackType(checkedId.getFeedbackType())
            }
            it.descriptionEditText.showKeyboard()
            it.descriptionEditText.doAfterTextChanged { editable ->
                val text = editable.toString()
                viewModel.setDescription(text)
                // Re-checked on each edit, so whitespace-only text keeps send disabled.
                sendFeedbackItem?.isEnabled = !it.descriptionEditText.text.isBlank()
            }
        }
    }

    /**
     * Any id other than the three chips throws.
     */
    private fun Int.getFeedbackType() = when (this) {
        R.id.problemChip -> FeedbackType.PROBLEM
        R.id.ideaChip -> FeedbackType.IDEA
        R.id.otherChip -> FeedbackType.OTHER
        else -> throw IllegalArgumentException("Illegal chip id")
    }

    private fun getFeedbackTypeHint(feedbackType: FeedbackType): String {
        return when (feedbackType) {
            FeedbackType.PROBLEM -> getString(R.string.send_feedback_type_problem_hint)
            FeedbackType.IDEA -> getString(R.string.send_feedback_type_idea_hint)
            FeedbackType.OTHER -> getString(R.string.send_feedback_type_other_hint)
        }
    }

    @IdRes
    private fun FeedbackType.toChipId(): Int {
        return when (this) {
            FeedbackType.PROBLEM -> R.id.problemChip
            FeedbackType.IDEA -> R.id.ideaChip
            FeedbackType.OTHER -> R.id.otherChip
        }
    }

    companion object {
        @JvmStatic
        fun onFeedbackTypeChanged(fragment: SendFeedbackFragment, type: FeedbackType?) = with(fragment) {
            if (type != null) {
                binding?.feedbackTypeChipGroup?.check(type.toChipId())
                binding?.feedbackTypeHint?.text = getFeedbackTypeHint(type)
            }
        }
    }
}
