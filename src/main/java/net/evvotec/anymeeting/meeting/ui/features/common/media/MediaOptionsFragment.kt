/*
 * Shows the meeting's media-option buttons. It fills a list adapter, and on demand a grid popup,
 * from lists that a view model shared with the parent publishes, and it sends each tap back to
 * that view model. One-shot events from the view model drive one tracked dialog or popup, camera
 * permission requests, toasts, recording dialogs and call rating, and each new dialog first
 * dismisses the one before it. Screen sharing runs as a chain: a confirm event launches the system
 * capture intent, and a successful result stores the returned data. If drawing over other apps
 * isn't allowed, the overlay-permission settings screen comes first. Dialog button callbacks route
 * by dialog id to both view models.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.common.ui.BaseNestedFragment
import net.evvotec.anymeeting.common.ui.PermissionsRequest
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.common.ui.dialog.CallRatingDialog
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.anymeeting.common.ui.preparePermissionsRequest
import net.evvotec.anymeeting.common.ui.startCameraPermissionsRequest
import net.evvotec.anymeeting.extensions.livedata.observeEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig
import app.ui.binding2.MediaOptionsBinding as FragmentMediaOptionsBinding
import net.evvotec.anymeeting.meeting.ui.features.common.media.view.MediaOptionsAdapter
import net.evvotec.anymeeting.meeting.ui.features.recording.ContinueRecordingDialogFragment
import net.evvotec.anymeeting.meeting.ui.features.recording.StartRecordingDialogFragment
import net.evvotec.anymeeting.meeting.ui.features.screenshareout.ScreenShareOutViewModel
import net.evvotec.anymeeting.meeting.ui.util.injectableFragmentViewModels
import app.options.MediaOption
import app.popup.ArrowPopupWindow
import app.popup.MediaOptionsDialog
import ui.helpers.showDialog
import util.CalendarHelper

public class MediaOptionsFragment : BaseNestedFragment(), MediaOptionsAdapter.Listener {
   /**
    * Holds only the most recently shown dialog fragment, so that dismissAllDialogs can close it
    * before another one takes its place.
    */
   private var dialog: DialogFragment? = null
   /**
    * Grid menu popup. It is closed when the view is destroyed and whenever an option is tapped,
    * because it is not part of the fragment's view.
    */
   private var popup: PopupWindow? = null

   override val binding: FragmentMediaOptionsBinding? by FragmentViewBindingProperty(FragmentMediaOptionsBinding::inflate)

   // Both view models are shared with the parent fragment
   private val viewModel: MediaOptionsViewModel by injectableFragmentViewModels { requireParentFragment() }
   private val screenShareViewModel: ScreenShareOutViewModel by injectableFragmentViewModels { requireParentFragment() }
   private val permissionRequest: PermissionsRequest<Array<String>> = preparePermissionsRequest()
   /**
    * The launchers are registered as field initializers, while the fragment is being constructed,
    * which the Activity Result API requires before the fragment is started.
    */
   private val screenShareResult: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onScreenShareResult(it) }
   private val overlayPermissionResult: ActivityResultLauncher<Intent> =
      registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onOverlayPermissionResult(it) }
   /**
    * Both adapters get the same listener, so a tap in the list or in the grid popup reaches
    * onMediaOptionClick.
    */
   private val listAdapter: MediaOptionsAdapter = MediaOptionsAdapter(MediaOptionsAdapter.Type.LIST, this)
   private val popupAdapter: MediaOptionsAdapter = MediaOptionsAdapter(MediaOptionsAdapter.Type.GRID, this)

   private fun dismissAllDialogs() {
      dialog?.dismiss()
      popup?.dismiss()
   }

   private fun initView() {
      binding?.buttonsList?.adapter = listAdapter
   }

   private fun updateListAdapter(list: List<MediaOption>) {
      listAdapter.submitList(list)
   }

   private fun updatePopupAdapter(list: List<MediaOption>) {
      popupAdapter.submitList(list)
   }

   private fun setHasDisabledVisibility(hasDisabled: Boolean) {
      binding?.hintActionsDisabled?.visibility = if (hasDisabled) 0 else 8
   }

   private fun onOverlayPermissionResult(result: ActivityResult) {
      // Checks the permission again instead of reading the result, since the result from the
      // settings screen carries nothing that is used here.
      if (Settings.canDrawOverlays(context)) {
         screenShareViewModel.startScreenShare()
      }
   }

   private fun onScreenShareResult(result: ActivityResult) {
      // Any other result code, such as after the user cancels the system capture prompt, stores
      // nothing and does not start sharing.
      if (result.resultCode == -1) {
         // The capture data is stored before startScreenShare can run, whether that happens here
         // or later in onOverlayPermissionResult.
         screenShareViewModel.setScreenShareIntent(result.data)
         if (Settings.canDrawOverlays(context)) {
            screenShareViewModel.startScreenShare()
         } else {
            // Opens the overlay-permission settings for this package; the launcher's callback
            // continues the flow in onOverlayPermissionResult.
            overlayPermissionResult.launch(
               Intent(
                  "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                  Uri.parse("package:${context?.packageName}")
               ).addFlags(262144)
            )
         }
      }
   }

   private fun showAlertDialog(message: AlertMessage) {
      // Only one dialog or popup is visible at a time; the new alert becomes the tracked dialog.
      dismissAllDialogs()
      val context = context
      // When the fragment has no context, the message is dropped and nothing is shown.
      if (context != null) {
         // A missing id becomes an empty string, and a missing accept button falls back to the OK
         // string.
         val alertDialog: AlertDialogFragment = AlertDialogFragment.newInstance(
            context,
            message.id ?: "",
            message.message,
            message.title,
            acceptButton = message.acceptButton ?: StringResourceWrapper(R.string.ok),
            neutralButton = message.neutralButton,
            cancelButton = message.cancelButton,
            style = message.style
         )
         showDialog(alertDialog, this)
         dialog = alertDialog
      }
   }

   public override fun onDestroyView() {
      super.onDestroyView()
      // Only the popup is closed here; the tracked dialog fragment is left as it is.
      popup?.dismiss()
   }

   public override fun onDialogNegativeButton(id: String, data: Bundle) {
      // Only these two ids have a negative action. Continue-recording passes true to
      // continueRecording, add-screen-share turns sharing off, and all other ids are ignored.
      if (id == "dialog_continue_recording") {
         viewModel.continueRecording(true)
      }

      if (id == "dialog_screen_share_add") {
         screenShareViewModel.setScreenShareEnabled(false)
      }
   }

   public override fun onDialogPositiveButton(id: String, data: Bundle) {
      // Every positive id goes to the view model first. The when then adds screen-share actions
      // for three ids only.
      viewModel.onDialogAction(id)
      when (id) {
         "dialog_screen_share_interrupt", "dialog_screen_share_add" -> screenShareViewModel.setScreenShareEnabled(true)
         "dialog_enable_screen_share_in_low_bandwidth" -> screenShareViewModel.onStartScreenShareClick()
      }
   }

   public override fun onMediaOptionClick(option: MediaOption, view: View) {
      // The popup is closed before the option is handled, so it does not stay open after a choice
      // made inside it.
      popup?.dismiss()
      viewModel.onMediaOptionClick(option, view)
   }

   public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      initView()
      viewModel.loadMediaOptions()
      viewModel.primaryItemsProperty.observe(viewLifecycleOwner, DispatchObserver(this, 27))
      viewModel.secondaryItemsProperty.observe(viewLifecycleOwner, ChangeObserverRouter(this, 22))
      viewModel.anyItemEnabledProperty.observe(viewLifecycleOwner, CallbackObserver(this, 24))
      // True starts the screen-share confirm flow through onStartScreenShareClick; false stops
      // sharing.
      viewModel.screenShareEnabledProperty.observeEvent(viewLifecycleOwner) { enabled ->
         if (enabled) {
            screenShareViewModel.onStartScreenShareClick()
         } else {
            screenShareViewModel.stopScreenShare()
         }
      }
      viewModel.cameraEnabledEventProperty.observeEvent(viewLifecycleOwner) {
         // On grant the camera is turned on; on denial the view model is told.
         startCameraPermissionsRequest(permissionRequest, { viewModel.setCameraEnabled(true) }) {
            viewModel.onCameraPermissionDenied()
         }
      }
      viewModel.maxFeedsMessageProperty.observeEvent(viewLifecycleOwner) { text ->
         context?.let { CalendarHelper.showToast(it, text) }
      }
      viewModel.leaveEventProperty.observeEvent(viewLifecycleOwner) { dismissAllDialogs() }
      viewModel.alertMessageProperty.observeEvent(viewLifecycleOwner) { showAlertDialog(it) }
      // A new popup is built each time around the shared popupAdapter, so it shows whatever list
      // was last passed to updatePopupAdapter.
      viewModel.moreMenuEventProperty.observeEvent(viewLifecycleOwner) { anchor ->
         dismissAllDialogs()
         context?.let {
            val menuPopup: ArrowPopupWindow = MediaOptionsDialog(it, popupAdapter)
            menuPopup.showAtAnchor(anchor)
            popup = menuPopup
         }
      }
      viewModel.startRecordingEventProperty.observeEvent(viewLifecycleOwner) {
         dismissAllDialogs()
         val recordingDialog = StartRecordingDialogFragment()
         showDialog(recordingDialog, this)
         dialog = recordingDialog
      }
      viewModel.stopRecordingEventProperty.observeEvent(viewLifecycleOwner) {
         dismissAllDialogs()
         val recordingDialog = ContinueRecordingDialogFragment()
         showDialog(recordingDialog, this)
         dialog = recordingDialog
      }
      // The rating dialog is not kept in dialog, so dismissAllDialogs never closes it. If
      // newInstance returns null, nothing is shown, but onCallRatingShown is still called.
      viewModel.callRatingEventProperty.observeEvent(viewLifecycleOwner) { data ->
         CallRatingDialog.newInstance(RemoteConfig.getCallRatingConfig(), data)?.show(childFragmentManager, "Rating")
         viewModel.onCallRatingShown()
      }
      screenShareViewModel.alertEvent.observeEvent(viewLifecycleOwner) { showAlertDialog(it) }
      screenShareViewModel.confirmEvent.observeEvent(viewLifecycleOwner) { requested ->
         if (requested || viewModel.shouldRequestScreenShare()) {
            // With no activity or no projection service, nothing is launched and the flow stops
            // silently.
            val manager = activity?.getSystemService("media_projection") as? MediaProjectionManager
            if (manager != null) {
               val intent = manager.createScreenCaptureIntent()
               intent.addFlags(262144)
               screenShareResult.launch(intent)
            }
         }
      }
   }

   companion object {
      @JvmStatic
      @Suppress("UNCHECKED_CAST")
      fun updateListAdapter(fragment: MediaOptionsFragment, list: List<*>) = fragment.updateListAdapter(list as List<MediaOption>)

      @JvmStatic
      @Suppress("UNCHECKED_CAST")
      fun updatePopupAdapter(fragment: MediaOptionsFragment, list: List<*>?) = fragment.updatePopupAdapter(list.orEmpty() as List<MediaOption>)

      @JvmStatic
      fun setHasDisabledVisibility(fragment: MediaOptionsFragment, anyEnabled: Boolean?) = fragment.setHasDisabledVisibility(anyEnabled != true)
   }
}
