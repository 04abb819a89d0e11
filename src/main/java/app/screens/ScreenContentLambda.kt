package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.gallery.GalleryPaths
import app.home.effects.TextToImageHomeScreen
import app.imagine.result.ResultScreen
import app.inpainting.ui.InPaintingHomeScreen
import app.navigation.RouteContent
import app.remix.ui.ImageRemixHomeScreen
import app.state.BottomSheetState
import com.framework.GlobalViewModel
import com.gallery.ui.single_selection_gallery.SingleSelectionGalleryScreen
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyro.batch_upscale.ui.btachresult.BatchResultScreen
import saved.SavedScreen

/**
 * The screens of the image graphs, the photo lab gallery and the batch result, by [branch]:
 * 0 remix home, 1 remix results, 2 remix saved, 3 text-to-image home, 4 results, 5 saved,
 * 6 in-painting home, 7 in-painting results, 8 in-painting saved, 9 batch result, 10 photo lab
 * gallery. The constructors differ only in argument order, as the graph calls them.
 */
class ScreenContentLambda private constructor(
    private val branch: Int,
    private val controller: NavHostController,
    private val state: BottomSheetState,
    private val bottomLevelEvents: (Any) -> Unit,
    private val topLevelEvents: (Any) -> Unit,
    private val globalViewModel: GlobalViewModel?,
) : RouteContent {

    constructor(
        controller: NavHostController,
        state: BottomSheetState,
        bottomLevelEvents: (Any) -> Unit,
        topLevelEvents: (Any) -> Unit,
        branch: Int,
    ) : this(branch, controller, state, bottomLevelEvents, topLevelEvents, null)

    constructor(
        state: BottomSheetState,
        topLevelEvents: (Any) -> Unit,
        bottomLevelEvents: (Any) -> Unit,
        controller: NavHostController,
        branch: Int,
    ) : this(branch, controller, state, bottomLevelEvents, topLevelEvents, null)

    constructor(
        state: BottomSheetState,
        bottomLevelEvents: (Any) -> Unit,
        controller: NavHostController,
        topLevelEvents: (Any) -> Unit,
        branch: Int,
    ) : this(branch, controller, state, bottomLevelEvents, topLevelEvents, null)

    /** The photo lab gallery. */
    constructor(
        globalViewModel: GlobalViewModel,
        state: BottomSheetState,
        bottomLevelEvents: (Any) -> Unit,
        controller: NavHostController,
    ) : this(10, controller, state, bottomLevelEvents, bottomLevelEvents, globalViewModel)

    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        // Screens navigate through the graph's callback (see NavHostGraphBuilder).
        val onNavigate = state.navigationCallback
        when (branch) {
            0 -> ImageRemixHomeScreen(
                sheetState = state,
                onNavigate = onNavigate,
                imagePath = pickedImagePath(entry),
                sharedViewModel = sharedViewModel(entry),
            )
            1 -> ResultScreen("Image_Remix_Results", controller, state, onNavigate, sharedViewModel(entry))
            2 -> SavedScreen(entry.stringArg("alreadySaved"), "Image_Remix_Saved", onNavigate, sharedViewModel(entry))
            3 -> TextToImageHomeScreen(
                sharedViewModel = sharedViewModel(entry),
                homeViewModel = hiltViewModel(),
                topBarState = state,
                route = entry.destination.route,
                topLevelEvents = topLevelEvents,
            )
            4 -> ResultScreen("Results", controller, state, onNavigate, sharedViewModel(entry))
            5 -> SavedScreen(entry.stringArg("alreadySaved"), "Saved", onNavigate, sharedViewModel(entry))
            6 -> InPaintingHomeScreen(
                imagePath = pickedImagePath(entry),
                maskPath = entry.savedStateHandle.getStateFlow(MASK_PATH_KEY, "").collectAsState().value,
                sharedViewModel = sharedViewModel(entry),
                onNavigate = onNavigate,
            )
            7 -> ResultScreen("In_Painting_Results", controller, state, onNavigate, sharedViewModel(entry))
            8 -> SavedScreen(entry.stringArg("alreadySaved"), "In_Painting_Saved", onNavigate, sharedViewModel(entry))
            9 -> BatchResultScreen(controller, entry.arguments?.getString("selectedImages"))
            else -> {
                val comingFrom = entry.stringArg("comingFrom")
                SingleSelectionGalleryScreen(
                    title = entry.stringArg("screen"),
                    onBack = { controller.popBackStack() },
                    // A pick for a remix screen is cropped first; crop hands it back to comingFrom.
                    onImagePicked = { path ->
                        if (!comingFrom.startsWith("Image_Remix")) controller.returnImagePath(comingFrom, path)
                        else controller.navigate("PhotoLabCrop/${GalleryPaths.encode(path)}/$comingFrom")
                    },
                )
            }
        }
    }

    /** The view model the screens of the entry's image graph share. */
    @Composable
    private fun sharedViewModel(entry: NavBackStackEntry): SingleSharedViewModel = hiltViewModel(controller.graphStoreOwner(entry))

    /** The image path a picker handed back to this route's screen; empty until one is picked. */
    @Composable
    private fun pickedImagePath(entry: NavBackStackEntry): String =
        entry.savedStateHandle.getStateFlow(IMAGE_PATH_KEY, "").collectAsState().value
}
