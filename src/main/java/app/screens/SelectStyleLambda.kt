/*
 * Picks one picker or tool screen by branch and wires its callbacks into navigation. Arguments
 * come from the back-stack entry, through stringArg or the raw bundle. Back actions pop a single
 * entry, while masking and crop hand their result to the route named by comingFrom through
 * returnImagePath. Style and mode pickers take the view model their graph shares, so a choice made
 * here reaches the graph's other screens.
 */
package app.screens

import ai.vyro.premium.ui.BatchScaleIapScreen
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.inpainting.ui.PhotoLabMaskingScreen
import app.navigation.RouteContent
import app.state.BottomSheetState
import com.gallery.ui.batch_gallery.BatchGalleryScreen
import com.garrinix.presentation.common.screens.remix_modes.SelectRemixModeScreen
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyro.batch_upscale.ui.btachresult.BatchSavedScreen
import com.vyro.tools.ui.toolslisting.ToolsListingScreen
import crop.PhotoLabCropScreen

/**
 * The pickers and tools of the graph, by [branch]: 0 remix style picker, 1 remix mode picker,
 * 2 text-to-image style picker, 3 in-painting style picker, 4 photo lab masking, 5 photo lab crop,
 * 6 tools listing, 7 batch gallery, 8 batch upscale premium gate, 9 batch saved.
 */
class SelectStyleLambda(
    private val state: BottomSheetState,
    private val bottomLevelEvents: (Any) -> Unit,
    private val controller: NavHostController,
    private val branch: Int,
) : RouteContent {

    /**
     * Arguments absent from the route read as empty strings through stringArg; maskPath and
     * savedImageUri are read raw and may be null.
     */
    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        val onBack: () -> Unit = { controller.popBackStack() }
        // Read for every branch, but only the mode picker, masking and crop use it.
        val comingFrom = entry.stringArg("comingFrom")
        // Any branch above 8 falls through to the batch saved screen.
        when (branch) {
            // The three style branches differ only in screen name, which decides what
            // StylePickerScreen loads.
            0 -> StylePickerScreen("Image_Remix_SelectStyle", entry.stringArg("selectedStyle"), onBack, sharedViewModel(entry))
            1 -> SelectRemixModeScreen(
                comingFrom = comingFrom,
                selectedMode = entry.stringArg("selectedMode"),
                sharedViewModel = sharedViewModel(entry),
                onEvent = state.navigationCallback,
            )
            2 -> StylePickerScreen("SelectStyle", entry.stringArg("selectedStyle"), onBack, sharedViewModel(entry))
            3 -> StylePickerScreen("In_Painting_SelectStyle", entry.stringArg("selectedStyle"), onBack, sharedViewModel(entry))
            4 -> {
                // Captured so masking hands back the same image it opened with, paired with the
                // drawn mask.
                val imagePath = entry.stringArg("imagePath")
                PhotoLabMaskingScreen(
                    imagePath = imagePath,
                    maskPath = entry.arguments?.getString("maskPath"),
                    onBack = onBack,
                    onMasked = { maskPath -> controller.returnImagePath(comingFrom, imagePath, maskPath) },
                )
            }
            5 -> PhotoLabCropScreen(
                imagePath = entry.stringArg("imagePath"),
                onBack = onBack,
                onCropped = { path -> controller.returnImagePath(comingFrom, path) },
            )
            6 -> ToolsListingScreen(onNavigate = { route -> controller.navigate(route) }, onBack = onBack)
            7 -> BatchGalleryScreen(onNavigate = { route -> controller.navigate(route) }, onBack = onBack)
            // popUpTo with inclusive drops the gate itself, so back from the batch gallery skips
            // it.
            8 -> BatchScaleIapScreen(
                onBack = onBack,
                // The gate stands before the batch gallery; once premium, the tool opens in its place.
                onUnlocked = {
                    controller.navigate("BatchGallery") { popUpTo("BatchScaleIap") { inclusive = true } }
                },
            )
            else -> BatchSavedScreen(
                savedImageUri = entry.arguments?.getString("savedImageUri"),
                onDone = { controller.popBackStack("ToolsListing", inclusive = false) },
            )
        }
    }

    @Composable
    private fun sharedViewModel(entry: NavBackStackEntry): SingleSharedViewModel = hiltViewModel(controller.graphStoreOwner(entry))
}
