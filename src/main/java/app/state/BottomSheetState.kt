package app.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The one object the NavHost graph and its screens share. Screens put their sheet and dialog
 * actions in it when they set up (home: the dismiss action; results: the context, permission,
 * share and result actions; remix home: the dismiss action and the selected keys), and the graph
 * puts in the callback that navigates between routes.
 */
class BottomSheetState {
    /** Navigates to the route a value names; see app.screens.NavigationCallback. */
    var navigationCallback: (Any?) -> Unit = {}

    /** Runs when the current sheet is dismissed. */
    var onDismiss: () -> Any? = {}

    /** The result screen's context action (rate-us gate before the action it guards). */
    var contextAction: () -> Any? = {}

    /** The result screen's action that asks for the storage permission, then refreshes. */
    var permissionAction: () -> Any? = {}

    /** The result screen's share action. */
    var sharedAction: () -> Any? = {}

    /** The result screen's paywall / pending-task action. */
    var resultAction: () -> Any? = {}

    /** Key of the style category chosen in a sheet; blank when none. */
    var categoryKey: String = ""

    /** Key of the model chosen in a sheet; blank when none. */
    var modelKey: String = ""

    /** Whether the sheet's main button is enabled. */
    val isEnabled: MutableState<Boolean> = mutableStateOf(true)
}
