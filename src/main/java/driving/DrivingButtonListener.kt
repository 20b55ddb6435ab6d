/*
 * Two callbacks the driving-mode button raises; the listener decides what each gesture does to the
 * microphone.
 */
package driving

/**
 * Receives the driving-mode microphone button's gestures: a tap toggles the microphone, a long
 * press on a muted microphone opens it for as long as the finger stays down (hold to talk).
 */
interface DrivingButtonListener {
    fun onButtonClicked()

    fun onButtonLongPressed()
}
