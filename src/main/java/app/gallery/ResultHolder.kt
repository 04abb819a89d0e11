package app.gallery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Holds a transient result (e.g. the outcome of a save) that the screen shows while it is set. */
class ResultHolder {
    var result: Any? by mutableStateOf(null)
}
