/*
 * A launchable suspend block that closes a bottom sheet in a fixed order; the scope argument and
 * the completion are not used.
 */
package sheets

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Hides a bottom sheet: animates [sheetState] away, marks it not [visible], then runs [onDone]. */
@OptIn(ExperimentalMaterial3Api::class)
class HideSheetCoroutine(
    private val visible: MutableTransitionState<Boolean>,
    private val sheetState: SheetState,
    private val onDone: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
        // Reached only after hide() returns; if hide() throws, the visibility flag keeps its
        // target and onDone never runs.
        visible.targetState = false
        onDone()
    }
}
