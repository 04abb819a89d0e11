package drawer

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The menu button: opens the drawer when it is closed and closes it when it is open. */
class DrawerStateTask(
    private val drawerState: DrawerState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (drawerState.isOpen) drawerState.close() else drawerState.open()
    }
}
