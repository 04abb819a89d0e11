package imagine

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import menu.MenuSelection
import kotlin.coroutines.Continuation

/**
 * Closes the drawer each time another item is selected in it. The first value is the selection the
 * effect starts with, so it is skipped.
 */
class DrawerSelectionEffect(
    private val selectedItem: MutableState<MenuSelection>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        snapshotFlow { selectedItem.value }.drop(1).collect {
            scope.launch { drawerState.close() }
        }
    }
}
