/*
 * Connects the enable dialog's key field, buttons and keyboard action to its view model, and
 * drives the button state, error text and closing from the view model's LiveData. Each edit of the
 * field is passed on as it happens, while confirming reads the field again at that moment.
 */
package net.evvotec.anymeeting.meeting.ui.features.e2e.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import app.ui.binding2.EndToEndHostDialogState
import calendar.ui.list.DispatchingClickListener
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.meeting.ui.features.e2e.attendee.EndToEndEditorActionListener
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels

/**
 * The host's "turn on end-to-end encryption" dialog: the host types the meeting key and confirms
 * (button or the keyboard's Go); the dialog shows progress, then closes once encryption is on, or
 * shows why the key was refused.
 */
class EnableEndToEndHostDialogFragment : DialogFragment() {

    val binding: EndToEndHostDialogState? by FragmentViewBindingProperty(EndToEndHostDialogState::inflate)

    private val viewModel: EnableEndToEndHostViewModel by injectableFragmentViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding?.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { state ->
            state.cancelButton.setOnClickListener(ClickRouter(this, 15))
            state.confirmView.setOnClickListener(DispatchingClickListener(this, state, 7))
            state.keyInput.setOnEditorActionListener(EndToEndEditorActionListener(this, state, 1))
            // A null editable is sent as an empty key.
            state.keyInput.doAfterTextChanged { viewModel.onKeyChanged(it?.toString().orEmpty()) }
        }
        // Observed with the view's lifecycle, so the observers stop when the view is destroyed and
        // are not added twice when it is recreated.
        viewModel.loading.observe(viewLifecycleOwner, EnableEndToEndHostObserver(this, 0))
        viewModel.confirmEnabled.observe(viewLifecycleOwner, EnableEndToEndHostObserver(this, 1))
        viewModel.errorText.observe(viewLifecycleOwner, EndToEndHostObserver(this, 1))
        // Request errors are consumed once and handled by the view model itself.
        viewModel.requestError.observeEvent(viewLifecycleOwner, viewModel::handleRequestError)
        // Dismissed allowing state loss, since the close can follow a request that finishes after
        // the state has been saved.
        viewModel.closeEvent.observeEvent(viewLifecycleOwner) { dismissAllowingStateLoss() }
    }

    companion object {
        /** Cancel: closes the dialog, encryption stays off. */
        @JvmStatic
        fun disableListener(fragment: EnableEndToEndHostDialogFragment) {
            fragment.dismissAllowingStateLoss()
        }

        /** The enable button: applies the typed key. */
        @JvmStatic
        fun onStateSelected(fragment: EnableEndToEndHostDialogFragment, state: EndToEndHostDialogState) {
            // Reads the field at the moment of confirming rather than using a stored copy of the
            // key.
            fragment.viewModel.enable(state.keyInput.text.toString())
        }

        /** The keyboard's Go (or Done) confirms like the enable button. */
        @JvmStatic
        fun onEditorAction(fragment: EnableEndToEndHostDialogFragment, state: EndToEndHostDialogState, actionId: Int): Boolean {
            // Other actions return false, so the system handles them as usual.
            if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE) return false
            onStateSelected(fragment, state)
            // Returning true tells the editor that the action has been consumed.
            return true
        }
    }
}
