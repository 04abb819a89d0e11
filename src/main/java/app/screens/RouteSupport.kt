package app.screens

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import utils.findActivity

/**
 * The activity's view-model store. The view models that the graphs share (SingleSharedViewModel,
 * GlobalViewModel) come from here, so every route sees the same instance; a route's own view
 * models come from its back-stack entry (hiltViewModel()'s default).
 */
@Composable
fun activityStoreOwner(): ViewModelStoreOwner =
    findActivity(LocalContext.current) as ComponentActivity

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
    val target = runCatching { getBackStackEntry(comingFrom) }.getOrNull()
    if (target != null) {
        popBackStack(comingFrom, inclusive = false)
    } else {
        popBackStack()
        navigate(comingFrom)
    }
    val handle = (target ?: currentBackStackEntry)?.savedStateHandle ?: return
    handle[IMAGE_PATH_KEY] = path
    if (maskPath != null) handle[MASK_PATH_KEY] = maskPath
}
