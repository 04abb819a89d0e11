/*
 * Builds the activity's root UI and two small callbacks used around it. ImagineActivityContent
 * keeps the nav controller, menu selection and dialog flags in remembered state and wraps
 * ImagineNavHost in ImagineDrawer. It hands those flags and the drawer state to the dialogs,
 * drawer callbacks and back handlers, so one can open or close another.
 * SeedAndNegativePromptUpdate writes an edited seed and negative prompt into the result view model
 * as one UpdateState and logs analytics only for fields that changed. ElementPairMatcher tests an
 * ordered pair of elements against two fixed items.
 */
package app.imagine.result

import actions.ActivityAction
import analytics.AnalyticsEvent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import uievents.SwitchedLambda as BackPressCallback
import callbacks.ActivityStateCallback
import com.vyroai.aiart.drawer.ui.DrawerViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.bumptech.glide.ExitDialog
import com.bumptech.glide.AboutDialog
import com.vyroai.animeart.ui.activity.ImagineActivity
import dialogactions.DrawerDialogCallback
import dialogs.OverlayDialog
import drawer.ImagineDrawer
import elements.Element
import elements.ElementItem
import imagine.BooleanStateSetter
import imagine.DrawerSelectionEffect
import imagine.ImagineNavHost
import menu.MenuSelection
import app.dispatch.LambdaDispatcher as DrawerNavigationCallback
import state.ResultEvent

class SeedAndNegativePromptUpdate(
    private val model: ResultViewModel,
    private val screenName: String,
) : (Long?, String) -> Unit {
    override fun invoke(seed: Long?, negativePrompt: String) {
        // A null seed skips the log but is still written into state below; the !! throws if the
        // state value is null.
        if (seed != null && seed != model.imageResultState.value!!.seed) {
            analyticsSeed()
        }
        if (negativePrompt != model.imageResultState.value!!.negativePrompt) {
            model.analytics.logEvent(AnalyticsEvent(screenName,
                "EP_Advance_settings_Negative_prompt", 3))
        }
        // Reads the state value afresh and updates both fields in one event, so an unchanged value
        // is written back as it was.
        model.onEvent(ResultEvent.UpdateState(model.imageResultState.value!!.copy(negativePrompt = negativePrompt, seed = seed)))
    }

    private fun analyticsSeed() {
        model.analytics.logEvent(AnalyticsEvent(screenName, "EP_Advance_settings_Seed", 3))
    }
}

/**
 * The activity's content for the app root (ScreenCallbacks kind 4, which keeps [state] for the
 * theme): kind 1 is ImagineActivityContent, whose drawer gestures start on.
 */
@Suppress("UNUSED_PARAMETER")
fun ImagineScreenLambda(kind: Int, state: MutableState<Boolean>, activity: ImagineActivity): @Composable () -> Unit =
    { ImagineActivityContent(rememberSaveable { mutableStateOf(true) }, activity) }

/**
 * The menu selection and dialog flags use plain remember and reset when the activity is recreated;
 * only drawerGesturesEnabled comes from the caller.
 */
@Composable
fun ImagineActivityContent(drawerGesturesEnabled: MutableState<Boolean>, activity: ImagineActivity) {
    val navController = rememberNavController()
    // Null until the back stack has an entry, which keeps the home back handler below disabled.
    val destination = navController.currentBackStackEntryAsState().value?.destination
    val selectedItem = remember { mutableStateOf(MenuSelection()) }
    val contentFlag = remember { mutableStateOf(false) }
    val confirmDialogVisible = remember { mutableStateOf(false) }
    val infoDialogVisible = remember { mutableStateOf(false) }
    // Keyed on contentFlag so the nav host gets the same setter instance across recompositions.
    val onContentFlagChange = remember(contentFlag) { { value: Boolean -> contentFlag.value = value } }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val overlayDialogVisible = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    AboutDialog.Show(infoDialogVisible.value, remember(infoDialogVisible) { { infoDialogVisible.value = false } })
    // confirmDialogVisible and infoDialogVisible are also handed to DrawerDialogCallback below,
    // which shares these flags with both dialogs.
    ExitDialog.Show(
        confirmDialogVisible.value,
        ActivityAction(activity, 20),
        remember(confirmDialogVisible) { BooleanStateSetter(confirmDialogVisible, 1) },
    )
    ImagineDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerGesturesEnabled.value,
        onStateChange = ActivityStateCallback(1, drawerGesturesEnabled, activity),
        onOverlayRequest = remember(overlayDialogVisible) { BooleanStateSetter(overlayDialogVisible, 0) },
        onItemClick = DrawerNavigationCallback(coroutineScope, drawerState, 19, navController),
        onDialogRequest = DrawerDialogCallback(coroutineScope, drawerState, confirmDialogVisible, infoDialogVisible, 9),
        selectedItem = selectedItem.value,
    ) {
        ImagineNavHost(destination, activity, selectedItem, contentFlag, navController, onContentFlagChange)
    }
    // Keyed on Unit, so the effect starts once when this content enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit, DrawerSelectionEffect(selectedItem, coroutineScope, drawerState, null))
    // Only home's back press is the shell's (it leaves the app); elsewhere the NavHost goes back.
    BackHandler(enabled = destination?.route == "Text_to_Image_Home", onBack = BackPressCallback(9, destination, activity))
    // Registered each time the drawer opens, after the shown screen's own handlers, so back closes
    // an open drawer first (app/ui's drawer switch).
    val drawerViewModel: DrawerViewModel = hiltViewModel()
    // A new dispatcher is built on each back press and called with false; its
    // ActivityStateCallback shares drawerGesturesEnabled with the drawer's callback.
    if (drawerState.isOpen) BackHandler { app.ui.LambdaDispatcher(29, ActivityStateCallback(1, drawerGesturesEnabled, activity), drawerViewModel)(false) }
    // The drawer's onOverlayRequest gets a setter on this same flag, and the dialog's dismiss
    // clears it.
    if (overlayDialogVisible.value) {
        OverlayDialog(onDismiss = remember(overlayDialogVisible) { { overlayDialogVisible.value = false } })
    }
}

/** Matches a pair whose elements equal the two given items, in order. */
class ElementPairMatcher(
    private val first: ElementItem,
    private val second: ElementItem,
) : (Element, Element) -> Boolean {
    /**
     * Compares with equals and in order, so the swapped pair (second, first) does not match unless
     * the two items are equal.
     */
    override fun invoke(left: Element, right: Element): Boolean = left == first && right == second
}
