package drawer

import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * A drawer item was chosen: the drawer closes, then the app goes to the item's route. A route (or a
 * graph's start screen) already on the back stack is returned to, with its state; going to the route
 * it is already on adds nothing to the back stack.
 */
class DrawerNavigateTask(
    private val drawerState: DrawerState,
    private val navController: NavHostController,
    private val route: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
        val screen = (navController.graph.findNode(route) as? NavGraph)?.startDestinationRoute ?: route
        if (!navController.popBackStack(screen, inclusive = false)) navController.navigate(route) { launchSingleTop = true }
    }
}
