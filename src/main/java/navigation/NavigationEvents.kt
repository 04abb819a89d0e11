package navigation

/*
 * Navigation requests screens send up to the NavHost through their navigate callbacks;
 * NavigateAction carries them out on a NavHostController.
 */

/** Open route (a registered route with its arguments filled in). */
data class NavigateTo(val route: String)

/** Go back to the previous screen. */
object NavigateBack

/** Go up in the graph (the toolbar's up arrow). */
object NavigateUp

/** Go to the text-to-image home, dropping the screens above it. */
object HomeDestination {
    const val route = "Text_to_Image_Home"
}

/** Go to the results screen to regenerate with the edited prompt. */
object NavigateToEditor

/** A screen's navigate callback: takes the events above. */
typealias Navigator = (Any?) -> Unit
