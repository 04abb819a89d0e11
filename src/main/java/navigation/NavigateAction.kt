package navigation

import androidx.navigation.NavHostController

/**
 * Carries out the navigation events above on navController. A plain String is taken as a route.
 * The splash screen never stays in the back stack once another screen opens.
 */
class NavigateAction(private val navController: NavHostController) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (event) {
            is NavigateTo -> open(event.route)
            is String -> open(event)
            is NavigateBack -> navController.popBackStack()
            is NavigateUp -> navController.navigateUp()
            is HomeDestination -> navController.navigate(HomeDestination.route) {
                popUpTo(HomeDestination.route)
                launchSingleTop = true
            }
            is NavigateToEditor -> open("Results")
            else -> {}
        }
    }

    private fun open(route: String) {
        navController.navigate(route) {
            popUpTo(SPLASH) { inclusive = true }
        }
    }

    private companion object {
        const val SPLASH = "Splash Screen"
    }
}
