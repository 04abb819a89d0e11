package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable as composableRoute

/**
 * What one route of the NavHost graph shows. The graph passes its route classes
 * (ScreenContentLambda, SelectStyleLambda, ...) as `content = X(...)`; each draws its screen here.
 */
interface RouteContent {
    @Composable
    operator fun invoke(entry: NavBackStackEntry)
}

/**
 * Adds [route] to the graph with [content] as its screen. The graph's `composable(route, content =
 * X(...))` lines pick this overload, since the route classes are not composable lambdas.
 */
fun NavGraphBuilder.composable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: RouteContent,
) {
    composableRoute(route, arguments) { entry -> content(entry) }
}
