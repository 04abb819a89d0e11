package imagine

import androidx.compose.runtime.MutableState

/** Kind 0 raises the flag (shows what it guards), any other kind lowers it. */
class BooleanStateSetter(
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = kind == 0
    }
}
