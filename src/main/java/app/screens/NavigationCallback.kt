package app.screens

import androidx.navigation.NavHostController
import app.events.SharedScreenEvents
import app.navigation.CloseImageSetting
import app.navigation.NavigationRoute
import navigation.NavigateAction

/**
 * Navigates [controller] to the route a value names: a [NavigationRoute] or a route string goes
 * there, [SharedScreenEvents.BackEvent] and [CloseImageSetting] go back, and
 * [SharedScreenEvents.ResultIndexEvent] goes back to the results with its index (saved state
 * "index"); the navigation events of package
 * navigation (NavigateTo, NavigateBack, HomeDestination, ...) go through [NavigateAction]. [graph]
 * tells which graph's screens it was made for (0 remix, 1 text to image, 2 in-painting, 3 photo
 * lab, 9 and 11 the shell); the behaviour is the same for all.
 */
class NavigationCallback(
    private val controller: NavHostController,
    val graph: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (value) {
            is NavigationRoute -> controller.navigate(value.route)
            is String -> controller.navigate(value)
            SharedScreenEvents.BackEvent, CloseImageSetting -> controller.popBackStack()
            is SharedScreenEvents.ResultIndexEvent -> {
                controller.previousBackStackEntry?.savedStateHandle?.set("index", value.index)
                controller.popBackStack()
            }
            else -> NavigateAction(controller)(value)
        }
    }
}
