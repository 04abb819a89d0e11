package app.destinations

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.RouteContent
import app.screens.graphStoreOwner
import app.screens.returnTo
import app.state.BottomSheetState
import com.framework.GlobalViewModel
import com.renlalio.presentation.text.screens.imagesettings.ImageSettingsScreen
import promptgen.PromptGeneratorScreen

/**
 * The top-level screens outside the nested graphs: "Image Settings" (from the first constructor)
 * and "PromptGenerator" (from the second).
 */
class ScreenLambda private constructor(
    private val branch: Int,
    private val state: BottomSheetState?,
    private val topLevelEvents: (Any) -> Unit,
    private val index: Int,
    private val bottomLevelEvents: (Any) -> Unit,
    private val globalViewModel: GlobalViewModel?,
    private val controller: NavHostController?,
) : RouteContent {

    /** "Image Settings": closing it goes to [topLevelEvents] as CloseImageSetting. */
    constructor(
        state: BottomSheetState,
        topLevelEvents: (Any) -> Unit,
        index: Int,
        bottomLevelEvents: (Any) -> Unit,
    ) : this(0, state, topLevelEvents, index, bottomLevelEvents, null, null)

    /** "PromptGenerator". */
    constructor(
        globalViewModel: GlobalViewModel,
        index: Int,
        bottomLevelEvents: (Any) -> Unit,
        controller: NavHostController,
    ) : this(1, null, bottomLevelEvents, index, bottomLevelEvents, globalViewModel, controller)

    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        when (branch) {
            0 -> ImageSettingsScreen(onClose = topLevelEvents)
            else -> PromptGeneratorScreen(
                globalViewModel = globalViewModel!!,
                // The prompt goes to the text-to-image home under the prompt generator, which keeps its state.
                sharedViewModel = hiltViewModel(controller!!.graphStoreOwner(entry, "text_to_image_graph_route")),
                onNavigate = { route -> controller.returnTo(route) },
                onBack = { controller.popBackStack() },
            )
        }
    }
}
