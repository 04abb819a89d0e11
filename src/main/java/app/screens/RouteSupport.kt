package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * The view-model store of the graph [entry] belongs to (or of [graph], when given). The view model
 * that the screens of one image graph share (SingleSharedViewModel) comes from here, so home,
 * results, pickers and preview of a graph see the same instance, and each graph keeps its own
 * settings; a route's own view models come from its back-stack entry (hiltViewModel()'s default).
 */
@Composable
fun NavHostController.graphStoreOwner(entry: NavBackStackEntry, graph: String? = null): ViewModelStoreOwner =
    remember(entry) { getBackStackEntry(graph ?: entry.destination.parent!!.route!!) }

/** The string argument [name] of the route, or [default] when it is absent. */
internal fun NavBackStackEntry.stringArg(name: String, default: String = ""): String =
    arguments?.getString(name) ?: default

/** The key under which a picker (gallery, crop, mask) hands an image path to the screen it returns to. */
const val IMAGE_PATH_KEY = "imagePath"

/** The key under which the masking screen hands the mask it drew to the screen it returns to. */
const val MASK_PATH_KEY = "maskPath"

/**
 * Returns [path] to the screen [comingFrom] names: it is put in that screen's saved state under
 * [IMAGE_PATH_KEY] (and [maskPath], when given, under [MASK_PATH_KEY]) and the back stack is popped
 * back to it. A screen that is not on the back stack is opened.
 */
internal fun NavHostController.returnImagePath(comingFrom: String, path: String, maskPath: String? = null) {
    val handle = returnTo(comingFrom)?.savedStateHandle ?: return
    handle[IMAGE_PATH_KEY] = path
    if (maskPath != null) handle[MASK_PATH_KEY] = maskPath
}

/** Pops the back stack back to [route] when it is on it, else opens it in the place of the current screen; returns its entry. */
internal fun NavHostController.returnTo(route: String): NavBackStackEntry? {
    if (runCatching { getBackStackEntry(route) }.isSuccess) {
        popBackStack(route, inclusive = false)
    } else {
        popBackStack()
        navigate(route)
    }
    return currentBackStackEntry
}
