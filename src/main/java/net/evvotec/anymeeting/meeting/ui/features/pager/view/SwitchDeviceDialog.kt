package net.evvotec.anymeeting.meeting.ui.features.pager.view

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDevice
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDeviceType

/**
 * Lets the user pick the audio output of the meeting: a single-choice list of the available
 * devices with the active one checked; a tap hands the device to the callback and closes the
 * dialog. The devices and the callback are kept in fields only, so a dialog recreated by the
 * system (which has neither) closes itself.
 */
class SwitchDeviceDialog : DialogFragment() {

    private var activeDevice: AudioDevice? = null
    private var devices: List<AudioDevice> = emptyList()
    private var onDeviceSelected: ((AudioDevice) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        if (onDeviceSelected == null || devices.isEmpty()) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
        val names = devices.map { device ->
            device.name?.takeIf { it.isNotBlank() && device.type == AudioDeviceType.BLUETOOTH }
                ?: context.getString(device.type.labelRes())
        }.toTypedArray()
        return AlertDialog.Builder(context)
            .setTitle(R.string.dialog_switch_audio_device_title)
            .setSingleChoiceItems(names, devices.indexOfFirst { it.isSameOutput(activeDevice) }) { dialog, which ->
                devices.getOrNull(which)?.let { onDeviceSelected?.invoke(it) }
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * The active device comes from the system with its product name and address, the listed ones
     * without them for the built-in outputs: the kind matches, and a Bluetooth device's address.
     */
    private fun AudioDevice.isSameOutput(other: AudioDevice?): Boolean =
        type == other?.type && (type != AudioDeviceType.BLUETOOTH || address == null || address == other.address)

    private fun AudioDeviceType.labelRes(): Int = when (this) {
        AudioDeviceType.HANDSET -> R.string.audio_device_handset
        AudioDeviceType.SPEAKER -> R.string.audio_device_speaker
        AudioDeviceType.HEADPHONES -> R.string.audio_device_headphones
        AudioDeviceType.BLUETOOTH -> R.string.audio_device_bluetooth
    }

    companion object {
        @JvmStatic
        fun newInstance(
            activeDevice: AudioDevice?,
            devices: List<AudioDevice>,
            onDeviceSelected: (AudioDevice) -> Unit
        ): SwitchDeviceDialog = SwitchDeviceDialog().apply {
            this.activeDevice = activeDevice
            this.devices = devices
            this.onDeviceSelected = onDeviceSelected
        }
    }
}
