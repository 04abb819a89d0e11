package input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The text of an input field. */
class TextInputState(initial: String = "") {
    val text: MutableState<String> = mutableStateOf(initial)
}
