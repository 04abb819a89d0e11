package uievents

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlin.jvm.internal.Lambda

/**
 * A callback that handles text submission and then releases the keyboard
 * and the focus.
 *
 * @property onTextSubmitted A callback to be invoked with the submitted text.
 * @property onDone A callback to be invoked when the submission is complete.
 * @property keyboardController An optional [SoftwareKeyboardController] to hide the keyboard.
 * @property focusManager A [FocusManager] to handle focus operations.
 */
class FocusAndKeyboardCallback(
    val onTextSubmitted: (String) -> Unit, val onDone: () -> Unit, val keyboardController: SoftwareKeyboardController?, val focusManager: FocusManager, val kind:Int
): Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Both kinds behave the same. value must be a String, or the cast throws ClassCastException. The
     * call resolves to the String overload, not to this method.
     */
    override fun invoke(value: Any?): Any? = when (kind){
        0 -> {
            invoke(value as String)
            Unit
        }
        else -> {
            invoke(value as String)
            Unit
        }
    }
    /**
     * Invoked when the text submission is complete.
     *
     * This function performs the following actions:
     * . Invokes the [onTextSubmitted] callback with the submitted [text].
     * . Invokes the [onDone] callback.
     * . Hides the keyboard using the [keyboardController], if there is one.
     * . Clears focus using the [focusManager].
     *
     * @param text The submitted text.
     */
    fun invoke(text: String) {
        // The callbacks run before the keyboard is hidden and focus is cleared. If either callback
        // throws, the keyboard and focus stay as they were.
        when(kind){
            0 -> {
                onTextSubmitted.invoke(text)
                onDone.invoke()
                // Without a controller, hiding is skipped but focus is still cleared.
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            else -> {
                onTextSubmitted.invoke(text)
                onDone.invoke()
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }
    }
}
