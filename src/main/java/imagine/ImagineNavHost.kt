package imagine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.NavHostGraphBuilder
import app.screens.NavigationCallback
import app.state.BottomSheetState
import com.framework.GlobalViewModel
import com.vyroai.animeart.ui.activity.ImagineActivity
import menu.MenuSelection

/**
 * The app's NavHost: the graph NavHostGraphBuilder builds, starting at "main_graph_route" (the
 * splash screen). Screens hand navigation values to the top- and bottom-level callbacks, which
 * carry them out on [navController]. The graph the user is in becomes [selectedItem].
 */
@Composable
fun ImagineNavHost(
    destination: NavDestination?,
    activity: ImagineActivity,
    selectedItem: MutableState<MenuSelection>,
    @Suppress("UNUSED_PARAMETER") contentFlag: MutableState<Boolean>,
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") onContentFlagChange: (Boolean) -> Unit,
) {
    val state = remember { BottomSheetState() }
    // Activity-scoped, like the view models the routes share.
    val globalViewModel: GlobalViewModel = hiltViewModel(activity)
    val topLevelEvents: (Any) -> Unit = remember(navController) { NavigationCallback(navController, 9) }
    val bottomLevelEvents: (Any) -> Unit = remember(navController) { NavigationCallback(navController, 11) }
    // One builder for the host's life: a new one would make NavHost build the graph again.
    val graphBuilder = remember(navController) {
        NavHostGraphBuilder(state, navController, topLevelEvents, bottomLevelEvents, globalViewModel, 9)
    }
    NavHost(navController = navController, startDestination = "main_graph_route", builder = graphBuilder)
    LaunchedEffect(destination) {
        val graph = destination?.parent?.route
        val route = if (graph == null || graph == navController.graph.route) destination?.route else graph
        if (route != null) selectedItem.value = MenuSelection(route)
    }
}
