package app.ui.actions

import android.text.TextUtils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Value-handler that filters input based on [keyboardType].
 *
 * When the keyboard type is KeyboardType.Number the incoming value is only
 * stored and forwarded to [onValueChange] if [TextUtils.isDigitsOnly];
 * otherwise the textState is left untouched and its current text is forwarded.
 * For any other keyboardType the value is forwarded and stored unconditionally.
 */
class KeyboardTypeFilter(
    /** The keyboard type this filter is enforcing. */
    private val keyboardType: KeyboardType,
    /** The TextFieldValue state held by the owning Composable. */
    private val textState: MutableState<TextFieldValue>,
    /** Forwarded string callback. */
    private val onValueChange: (String) -> Unit
) : (TextFieldValue) -> Unit {
    /**
     * An empty string counts as digits-only, so a Number field can still be cleared.
     */
    override fun invoke(newValue: TextFieldValue) {
        if (keyboardType == KeyboardType.Number) {
            // Numeric keyboards reject non-digit input. Only digit-only input is
            // stored in the state and forwarded.
            if (TextUtils.isDigitsOnly(newValue.text)) {
                // The state is written before the callback, so the callback sees the new value.
                textState.value = newValue
                this.onValueChange(newValue.text)
            } else {
                // Drop the bad input silently; keep the textState and forward the
                // previous valid string to keep the parent state consistent.
                this.onValueChange(textState.value.text)
            }
        } else {
            // For all other keyboard types, always forward the new value and
            // reassign state unconditionally.
            this.onValueChange(newValue.text)
            // In this branch the callback runs before the state write, the reverse of the Number
            // branch.
            textState.value = newValue
        }
    }
}
