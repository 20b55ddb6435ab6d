/*
 * Wires the host's disable dialog to its view model: button clicks go to the companion handlers,
 * loading is observed to show progress, and the close event dismisses the dialog. The companion
 * methods act through the nullable binding, so once the view is gone they do nothing.
 */
package net.evvotec.anymeeting.meeting.ui.features.e2e.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding2.DisableEndToEndHostBinding
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.calendar.ui.fragment.SecondaryClickRouter
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels

/**
 * The host's "turn off end-to-end encryption" dialog: confirming removes the meeting key; the
 * button shows progress and the dialog closes once encryption is off.
 */
class DisableEndToEndHostDialogFragment : DialogFragment() {

    /**
     * Null outside the view's lifetime; onCreateView then returns null.
     */
    val binding: DisableEndToEndHostBinding? by FragmentViewBindingProperty(DisableEndToEndHostBinding::inflate)

    private val viewModel: DisableEndToEndHostViewModel by injectableFragmentViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding?.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            binding.cancelButton.setOnClickListener(ClickRouter(this, 14))
            // The disable button is a compound view, so the listener goes on its inner root rather
            // than on the outer view.
            binding.disableButton.binding.root.setOnClickListener(SecondaryClickRouter(this, 11))
        }
        viewModel.loading.observe(viewLifecycleOwner, EndToEndHostObserver(this, 0))
        // Dismissed allowing state loss, since the close may arrive after the fragment's state has
        // been saved.
        viewModel.closeEvent.observeEvent(viewLifecycleOwner) { dismissAllowingStateLoss() }
    }

    companion object {
        /** Cancel: closes the dialog, encryption stays on. */
        @JvmStatic
        fun disableListener(fragment: DisableEndToEndHostDialogFragment) {
            fragment.dismissAllowingStateLoss()
        }

        /** The disable button: turns encryption off. */
        @JvmStatic
        fun handleClick(fragment: DisableEndToEndHostDialogFragment) {
            // Only starts the request; the dialog stays open until the close event arrives.
            fragment.viewModel.disable()
        }

        /** Replaces the dialog's message; a null text keeps the current one. */
        @JvmStatic
        fun updateMessage(fragment: DisableEndToEndHostDialogFragment, message: String?) {
            if (message != null) fragment.binding?.message?.text = message
        }

        /** Whether the disable button may be used now. */
        @JvmStatic
        fun onCanStartChanged(fragment: DisableEndToEndHostDialogFragment, canStart: Boolean) {
            // Does nothing once the binding is gone.
            fragment.binding?.disableButton?.setButtonEnabled(canStart)
        }
    }
}
