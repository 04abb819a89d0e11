/*
 * Acts as a one-argument function that does one of two jobs, fixed by its constructor: it handles
 * a tap on a remix mode cell, or it registers the app's navigation destinations on a
 * NavGraphBuilder. The constructor arguments go into untyped slots whose meaning depends on the
 * branch. subject holds the mode item or the bottom sheet state, host holds the remix view model
 * or the nav controller, sink holds the shared view model or the bottom-level callback, and extra
 * holds the source screen name or the global view model. invoke casts these slots back.
 * ItemsIndexedContent creates the click form for each mode row, and the graph form must be invoked
 * with a NavGraphBuilder.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.content.EventsScreenLambda
import app.destinations.ScreenLambda
import app.events.SharedScreenEvents
import app.image.ImageArgs
import app.photolab.PhotoLabArgs
import app.remix.ModeItem
import app.screens.NavigationCallback
import app.screens.PreviewScreenLambda
import app.screens.ScreenContentLambda
import app.screens.SelectStyleLambda
import app.imagine.result.MultiActionLambda
import app.state.BottomSheetState
import com.garrinix.presentation.common.screens.remix_modes.SelectRemixModeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.framework.GlobalViewModel

// Branch 0 handles a click on a remix mode item, branch 1 builds the NavHost graph.
class NavHostGraphBuilder private constructor(
    private val branch: Int,
    private val subject: Any?,
    private val host: Any?,
    private val sink: Any?,
    private val index: Int,
    private val extra: Any?,
    private val onEvent: (Any) -> Unit,
) : (Any?) -> Unit {

    /**
     * Click form, branch 0. comingFrom is stored in extra and compared with "Results" when the
     * cell is tapped.
     */
    constructor(
        item: ModeItem,
        remixViewModel: SelectRemixModeViewModel,
        sharedViewModel: SingleSharedViewModel,
        index: Int,
        comingFrom: String,
        onEvent: (Any) -> Unit,
    ) : this(0, item, remixViewModel, sharedViewModel, index, comingFrom, onEvent)

    /**
     * Graph form, branch 1. bottomLevelEvents is stored in sink, globalViewModel in extra, and
     * topLevelEvents becomes onEvent.
     */
    constructor(
        state: BottomSheetState,
        navHostController: NavHostController,
        topLevelEvents: (Any) -> Unit,
        bottomLevelEvents: (Any) -> Unit,
        globalViewModel: GlobalViewModel,
        index: Int,
    ) : this(1, state, navHostController, bottomLevelEvents, index, globalViewModel, topLevelEvents)

    /**
     * The click branch ignores value, so it can be invoked with null. The graph branch casts value
     * and fails on anything that is not a NavGraphBuilder.
     */
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> onModeClick()
            else -> buildGraph(value as NavGraphBuilder)
        }
    }

    private fun onModeClick() {
        val item = subject as ModeItem
        val remixViewModel = host as SelectRemixModeViewModel
        // A locked item without a subscription only marks the screen as locked. No mode is
        // selected and no navigation event is sent.
        if (item.isLocked && !remixViewModel.subscriptionListener.isSubscribed()) {
            remixViewModel.handleEvent(SetLockedEvent(true))
        } else {
            (sink as SingleSharedViewModel).selectIndex(index)
            // Only an exact "Results" sends the result index, and any other source sends
            // BackEvent. For example, tapping index 3 from "Results" calls selectIndex(3) and then
            // sends ResultIndexEvent(3).
            if ((extra as String) == "Results") {
                onEvent(SharedScreenEvents.ResultIndexEvent(index))
            } else {
                onEvent(SharedScreenEvents.BackEvent)
            }
        }
        // This runs on both the locked and unlocked paths. Spaces are stripped from the name, so
        // "Sky Art" yields "ImageRemix_SkyArt_mode".
        remixViewModel.handleEvent(RemixModeSelected("ImageRemix_" + item.name.replace(" ", "") + "_mode"))
    }

    /**
     * Each nested graph is made with NavGraphBuilder(provider, startDestination, route), filled
     * with composable destinations, and only then added with destination(), which builds it. A
     * composable added to a nested graph after that call would not be registered.
     */
    private fun buildGraph(navGraphBuilder: NavGraphBuilder) {
        val state = subject as BottomSheetState
        val controller = host as NavHostController
        @Suppress("UNCHECKED_CAST")
        val bottomLevelEvents = sink as (Any) -> Unit
        val topLevelEvents = onEvent

        state.navigationCallback = NavigationCallback(controller, 9)
        state.navigationCallback = NavigationCallback(controller, 11)
        // The main graph's start destination, "Splash Screen", is also its only screen.
        val mainGraph = NavGraphBuilder(navGraphBuilder.provider, "Splash Screen", "main_graph_route")
        mainGraph.composable("Splash Screen", content = MultiActionLambda(controller, 2))
        navGraphBuilder.destination(mainGraph)

        // These two screens are added straight to the outer graph rather than to a nested one.
        navGraphBuilder.composable(
            "Image Settings",
            content = ScreenLambda(state, topLevelEvents, index, bottomLevelEvents)
        )
        navGraphBuilder.composable("Language_Settings", content = EventsScreenLambda(bottomLevelEvents, 3))

        state.navigationCallback = NavigationCallback(controller, 1)
        // The start destination "Text_to_Image_Home" matches a route registered below.
        val textToImageGraph =
            NavGraphBuilder(navGraphBuilder.provider, "Text_to_Image_Home", "text_to_image_graph_route")
        textToImageGraph.composable(
            "On_Boarding_Screen",
            content = PreviewScreenLambda(1, bottomLevelEvents, controller)
        )
        textToImageGraph.composable(
            "Text_to_Image_Home",
            content = ScreenContentLambda(controller, state, bottomLevelEvents, topLevelEvents, 3)
        )
        // styleIndex is declared as an argument but is not in the route string, so it takes its
        // value from the settings in ImageArgs.
        textToImageGraph.composable(
            "Results",
            arguments = listOf(navArgument("styleIndex", ImageArgs.textToImageStyleIndex)),
            content = ScreenContentLambda(controller, state, bottomLevelEvents, topLevelEvents, 4)
        )
        // alreadySaved is a required path segment, so navigating to "Saved" without a value does
        // not match this route.
        textToImageGraph.composable(
            "Saved/{alreadySaved}",
            arguments = listOf(navArgument("alreadySaved", ImageArgs.textToImageAlreadySaved)),
            content = ScreenContentLambda(state, topLevelEvents, bottomLevelEvents, controller, 5)
        )
        // Values written as ?name={value} are query arguments and may be left out of a navigation
        // call. Only comingFrom is declared here, and selectedStyle is parsed from the route as a
        // string.
        textToImageGraph.composable(
            "SelectStyle?comingFrom={comingFrom}&selectedStyle={selectedStyle}",
            arguments = listOf(navArgument("comingFrom", ImageArgs.textToImageComingFrom)),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 2)
        )
        // No arguments are declared, so collectionIndex and imageIndex reach the screen as
        // strings.
        textToImageGraph.composable(
            "Full_Screen_Image_Preview/{collectionIndex}/{imageIndex}",
            content = PreviewScreenLambda(2, bottomLevelEvents, controller)
        )
        navGraphBuilder.destination(textToImageGraph)

        state.navigationCallback = NavigationCallback(controller, 0)
        // The remix graph starts at "Image_Remix_Home", the first destination added to it.
        val remixGraph = NavGraphBuilder(navGraphBuilder.provider, "Image_Remix_Home", "image_remix_graph_route")
        remixGraph.composable(
            "Image_Remix_Home",
            content = ScreenContentLambda(state, bottomLevelEvents, controller, topLevelEvents, 0)
        )
        remixGraph.composable(
            "Image_Remix_Results",
            content = ScreenContentLambda(controller, state, bottomLevelEvents, topLevelEvents, 1)
        )
        remixGraph.composable(
            "Image_Remix_Saved/{alreadySaved}",
            arguments = listOf(navArgument("alreadySaved", ImageArgs.remixAlreadySaved)),
            content = ScreenContentLambda(state, topLevelEvents, bottomLevelEvents, controller, 2)
        )
        // The style picker and the mode picker at 269 both use SelectStyleLambda and differ only
        // in the trailing number and in which comingFrom settings they get from ImageArgs.
        remixGraph.composable(
            "Image_Remix_SelectStyle?comingFrom={comingFrom}&selectedStyle={selectedStyle}",
            arguments = listOf(navArgument("comingFrom", ImageArgs.remixStyleComingFrom)),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 0)
        )
        remixGraph.composable(
            "Image_Remix_Full_Screen_Image_Preview/{collectionIndex}/{imageIndex}",
            content = PreviewScreenLambda(0, bottomLevelEvents, controller)
        )
        remixGraph.composable(
            "Image_Remix_SelectMode?comingFrom={comingFrom}&selectedMode={selectedMode}",
            arguments = listOf(navArgument("comingFrom", ImageArgs.remixModeComingFrom)),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 1)
        )
        navGraphBuilder.destination(remixGraph)

        state.navigationCallback = NavigationCallback(controller, 2)
        // The in painting graph repeats the text to image layout with its own route prefix: home,
        // results with styleIndex, saved, style picker and full screen preview.
        val inPaintingGraph =
            NavGraphBuilder(navGraphBuilder.provider, "In_Painting_Home", "in_painting_graph_route")
        inPaintingGraph.composable(
            "In_Painting_Home",
            content = ScreenContentLambda(state, bottomLevelEvents, controller, topLevelEvents, 6)
        )
        inPaintingGraph.composable(
            "In_Painting_Results",
            arguments = listOf(navArgument("styleIndex", ImageArgs.inPaintingStyleIndex)),
            content = ScreenContentLambda(controller, state, bottomLevelEvents, topLevelEvents, 7)
        )
        inPaintingGraph.composable(
            "In_Painting_Saved/{alreadySaved}",
            arguments = listOf(navArgument("alreadySaved", ImageArgs.inPaintingAlreadySaved)),
            content = ScreenContentLambda(state, topLevelEvents, bottomLevelEvents, controller, 8)
        )
        inPaintingGraph.composable(
            "In_Painting_SelectStyle?comingFrom={comingFrom}&selectedStyle={selectedStyle}",
            arguments = listOf(navArgument("comingFrom", ImageArgs.inPaintingComingFrom)),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 3)
        )
        inPaintingGraph.composable(
            "In_Painting_Full_Screen_Image_Preview/{collectionIndex}/{imageIndex}",
            content = PreviewScreenLambda(3, bottomLevelEvents, controller)
        )
        navGraphBuilder.destination(inPaintingGraph)

        // The global view model is cast only here, and it is used by the photo lab gallery and by
        // PromptGenerator.
        val globalViewModel = extra as GlobalViewModel
        state.navigationCallback = NavigationCallback(controller, 3)
        // The photo lab graph gets the navigation callback assigned just above. Its gallery, crop
        // and masking screens each take a path and the comingFrom screen as path segments.
        val photoLabGraph = NavGraphBuilder(navGraphBuilder.provider, "PhotoLabGallery", "photo_lab_graph_route")
        photoLabGraph.composable(
            "PhotoLabGallery/{screen}/{comingFrom}",
            arguments = listOf(
                navArgument("screen", PhotoLabArgs.galleryScreen),
                navArgument("comingFrom", PhotoLabArgs.galleryComingFrom)
            ),
            content = ScreenContentLambda(globalViewModel, state, bottomLevelEvents, controller)
        )
        photoLabGraph.composable(
            "PhotoLabCrop/{imagePath}/{comingFrom}",
            arguments = listOf(
                navArgument("imagePath", PhotoLabArgs.cropImagePath),
                navArgument("comingFrom", PhotoLabArgs.cropComingFrom)
            ),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 5)
        )
        // maskPath is the only optional argument in this graph, and imagePath and comingFrom must
        // always be given.
        photoLabGraph.composable(
            "PhotoLabMasking/{imagePath}/{comingFrom}?maskPath={maskPath}",
            arguments = listOf(
                navArgument("imagePath", PhotoLabArgs.maskingImagePath),
                navArgument("comingFrom", PhotoLabArgs.maskingComingFrom),
                navArgument("maskPath", PhotoLabArgs.maskingMaskPath)
            ),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 4)
        )
        navGraphBuilder.destination(photoLabGraph)

        // No navigationCallback is assigned before the tools graph, so the value set for the photo
        // lab stays on the state at this point.
        val toolsGraph = NavGraphBuilder(navGraphBuilder.provider, "ToolsListing", "tools_graph_route")
        toolsGraph.composable("ToolsListing", content = SelectStyleLambda(state, bottomLevelEvents, controller, 6))
        toolsGraph.composable("BatchGallery", content = SelectStyleLambda(state, bottomLevelEvents, controller, 7))
        toolsGraph.composable("BatchScaleIap", content = SelectStyleLambda(state, bottomLevelEvents, controller, 8))
        // selectedImages and savedImageUri at 343 are query arguments, so these routes also match
        // without them.
        toolsGraph.composable(
            "BatchResult?selectedImages={selectedImages}",
            arguments = listOf(navArgument("selectedImages", PhotoLabArgs.batchSelectedImages)),
            content = ScreenContentLambda(state, topLevelEvents, bottomLevelEvents, controller, 9)
        )
        toolsGraph.composable(
            "BatchSaved?savedImageUri={savedImageUri}",
            arguments = listOf(navArgument("savedImageUri", PhotoLabArgs.batchSavedImageUri)),
            content = SelectStyleLambda(state, bottomLevelEvents, controller, 9)
        )
        navGraphBuilder.destination(toolsGraph)

        // PromptGenerator is the last destination, added to the outer graph after every nested
        // graph.
        navGraphBuilder.composable(
            "PromptGenerator",
            content = ScreenLambda(globalViewModel, index, bottomLevelEvents, controller)
        )
    }
}
