package app.navigation

/** A request to go to [route], one of the NavHost graph's routes (arguments filled in). */
data class NavigationRoute(val route: String)

/** The image settings screen is closed: go back to where it was opened from. */
object CloseImageSetting
