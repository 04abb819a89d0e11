package drawer

import androidx.compose.material3.DrawerState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A drawer item was chosen: the drawer closes, then the app goes to the item's route. Going to the
 * route it is already on adds nothing to the back stack.
 */
class DrawerNavigateTask(
    private val drawerState: DrawerState,
    private val navController: NavHostController,
    private val route: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        drawerState.close()
        navController.navigate(route) { launchSingleTop = true }
    }
}
