/*
 * Shows generated results by collecting generation and UI state from the shared view model, and
 * the selection from ResultViewModel. It resolves the shown image from currentKey (collection,
 * image and an optional variation subIndex), then renders the large image, the variation row, the
 * collection strip and the action buttons. One collector takes each effect from viewModel.events
 * and handles it in one of three ways: it acts on it here (share, save, the ad loop), turns it
 * into a ResultClickEvent for ResultEventHandler, or passes it back to viewModel.onEvent. Sheets,
 * the overlay, the dialogs and the paywall are stacked over the content, each driven by a flag in
 * uiState, in the view model or in local state. The private helpers pick what to save and
 * translate between the strip's keys and the shared view model's keys.
 */
package app.imagine.result

import android.Manifest
import android.os.Build
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ai.vyro.premium.ui.PaywallScreen
import app.results.singleResultCollection
import app.screens.IMAGE_PATH_KEY
import app.screens.MASK_PATH_KEY
import app.state.BottomSheetState
import app.ui.actions.UiActionLambda
import com.garrinix.presentation.common.dialog.feedback.FeedbackDialogViewModel
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.vyroai.animeart.R
import download.DownloadAll
import download.DownloadChoice
import download.DownloadCollection
import download.DownloadImage
import editing.findImage
import event.ClearEvent
import event.EnhanceImageEvent
import event.ErrorEvent
import event.FeedbackEvent
import event.FeedbackVisibilityEvent
import event.GenerateMoreEvent
import event.ImageActionEvent
import event.IsBusyEvent
import event.ReloadEvent
import event.ResultCloseEvent
import event.ResultDeleteEvent
import event.ResultRetryEvent
import event.StartBulkSaveEvent
import event.TriggerEvent
import events.DismissEvent
import events.PaywallEvent
import events.ShowAdEvent
import feedback.SendFeedbackCoroutine
import generation.GeneratedCollection
import generation.GeneratedImage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import paywall.LockedResultPaywall
import paywall.ResultPaywall
import selection.ImageKey
import widgets.BitmapImage
import com.garrinix.presentation.common.screens.result_screen.ResultEvent as ScreenEvent

/**
 * The result screen of the routes "Results", "Image_Remix_Results" and "In_Painting_Results"
 * (screenName): the selected image large, its variations, the strip of results, and the actions
 * (generate more, variations, enhance / upscale / face fix, edit and regenerate, share, save,
 * remove, report) with their sheets, dialogs and the paywall. Navigation goes through onNavigate
 * (the graph's callback); the results live in the shared view model.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class, ExperimentalLayoutApi::class)
@Composable
fun ResultScreen(
    screenName: String,
    navController: NavHostController,
    sheetState: BottomSheetState,
    onNavigate: (Any?) -> Unit,
    sharedViewModel: SingleSharedViewModel,
    viewModel: ResultViewModel = hiltViewModel(),
    feedbackViewModel: FeedbackDialogViewModel = hiltViewModel(),
) {
    // Recomputed only when the route name changes; the handler, the sheets and the setup coroutine
    // all receive this mode.
    val screenMode = remember(screenName) { ScreenMode.of(screenName) }
    val context = LocalContext.current
    // Tied to this composition, so coroutines launched from clicks (full-screen preview, bulk save
    // confirm, feedback send) are cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Below API 29 a save needs this permission; once it is granted the pending save runs.
    val permissionState = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE) { if (it) viewModel.refreshResults() }
    // uiState is read as a property, not collected from a flow; the enhance panel, the overlay and
    // the dialogs below all read their flags from it.
    val uiState = viewModel.uiState
    // Both flows are collected so that changes recompose the screen; the error dialog later writes
    // to them with update().
    val generation by sharedViewModel.generationFlow.collectAsState()
    val sharedUi by sharedViewModel.uiState.collectAsState()
    val selection by viewModel.selectionFlow.collectAsState()
    // selectedImages is read as it stands, not collected; it is indexed first by the key's
    // collectionIndex, then by its imageIndex.
    val groups = sharedViewModel.selectedImages
    val selectedKey by sharedViewModel.currentKey.collectAsState()
    // Both lookups use getOrNull, so a key past the lists gives null rather than an exception. For
    // example, collectionIndex 2 with only two groups shows the empty text.
    val selectedImage = groups.getOrNull(selectedKey.collectionIndex)?.images?.getOrNull(selectedKey.imageIndex)
    // A subIndex of -1 shows the image itself, and a subIndex of 0 or more shows that variation. A
    // subIndex past the captions falls back to the image, so subIndex 4 with three captions shows
    // the image.
    val shownImage = selectedImage?.let { image ->
        if (selectedKey.subIndex >= 0) image.captions.getOrNull(selectedKey.subIndex) ?: image else image
    }
    // Only the first value of captionsGenerating is used here: while it is true, most actions are
    // disabled and the spinner is drawn.
    val isGenerating = generation.captionsGenerating.first
    // Set through the callback that resultSetupCoroutine receives (via openSave), and cleared by
    // closeSaveSheet.
    var showSaveSheet by remember { mutableStateOf(false) }
    // Holds the message of a Throwable from an ErrorEvent; while it is non-null, it wins over
    // every flag in the error dialog, and OK resets it.
    var errorText by remember { mutableStateOf<String?>(null) }
    // Pops one back-stack entry; the handler, sharedFlowCollector and resultSetupCoroutine all
    // receive it as their way to leave.
    val leave: () -> Unit = { navController.popBackStack() }
    // Rebuilt only when the mode or a view model changes, so clicks and effects keep using one
    // handler across recompositions.
    val handler = remember(screenMode, viewModel, sharedViewModel) {
        ResultEventHandler(sharedViewModel, screenMode, viewModel, onNavigate, leave)
    }
    // UiActionLambda kind 6 serves as both the system back action and the top bar's back button.
    val back = UiActionLambda(sharedViewModel, viewModel, onNavigate, screenName, 6)
    // Each sheet below registers its own BackHandler in ResultSheetFrame after this one, and the
    // later one takes precedence while that sheet is shown, so back closes the sheet first.
    BackHandler(onBack = back)

    // Values other screens handed back to the results: the in-painting image and mask.
    val returned = navController.currentBackStackEntry?.savedStateHandle
    // Read during composition, before the setup effect removes the entries; the effect keeps the
    // values captured here, or "" when absent, even after later recompositions read "".
    val returnedImage = returned?.get<String>(IMAGE_PATH_KEY) ?: ""
    val returnedMask = returned?.get<String>(MASK_PATH_KEY) ?: ""

    // Keyed on both view models, so sharedFlowCollector restarts only when one of them is
    // replaced.
    LaunchedEffect(viewModel, sharedViewModel) {
        sharedFlowCollector(viewModel, sharedViewModel, leave)
    }
    // The effects that ask for work of the screen itself (share, save, the actions behind the
    // premium check) or for state changes the emitters send straight to the flow.
    LaunchedEffect(viewModel, sharedViewModel) {
        // Effects are handled one at a time in arrival order; a handler call that suspends holds
        // back the next effect until it returns.
        viewModel.events.collect { effect ->
            val premium = viewModel.pref.isPremium()
            // isPremium is read again for each effect; a free user gets withAd = true on the
            // reward clicks below.
            when (effect) {
                is ScreenEvent.Share -> currentBitmap(sharedViewModel)?.let {
                    shareBitmap(context, it, context.getString(R.string.result_share_chooser))
                }
                is ScreenEvent.ShareBitmap -> effect.bitmap?.let {
                    shareBitmap(context, it, context.getString(R.string.result_share_chooser))
                }
                is FeedbackEvent -> launch(block = LoadImagePathsCoroutine(effect, viewModel))
                is GenerateMoreEvent -> handler(ResultClickEvent.GenerateMoreReward(!premium))
                is EnhanceImageEvent -> handler(ResultClickEvent.EnhanceReward(!premium))
                is ImageActionEvent -> {
                    // The edited settings go to the shared view model before the regenerate.
                    viewModel.imageResultState.value?.let { sharedViewModel.updateContent(it) }
                    // The sheets and the processing flag are cleared before the regenerate, so
                    // neither the edit sheet nor the enhance panel stays over the new results.
                    viewModel.closeSheets()
                    viewModel.setProcessing(false)
                    handler(ResultClickEvent.RegenerateReward(!premium))
                }
                is ResultRetryEvent -> handler(ResultClickEvent.Generate)
                is ResultCloseEvent -> handler(ResultClickEvent.Done)
                is ResultDeleteEvent -> handler(ResultClickEvent.RemoveImage)
                is ClearEvent -> handler(ResultClickEvent.ClearState)
                is ReloadEvent -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !permissionState.status.isGranted) {
                    // The request is asynchronous and nothing is saved in this branch; the
                    // permission callback above runs once the user grants it.
                    permissionState.launchPermissionRequest()
                } else {
                    // saveChosen reads pendingDownload, so openSave or the save sheet must have
                    // set the choice before this effect arrives.
                    saveChosen(viewModel, sharedViewModel)
                }
                is ShowAdEvent -> if (effect.placement == ads.SaveAd) saveChosen(viewModel, sharedViewModel)
                is StartBulkSaveEvent -> viewModel.saveImages(allBitmaps(sharedViewModel))
                is StartAdLoadingEvent -> launch {
                    // Launched as a child of the effect's scope, so the loop runs beside the
                    // collector instead of blocking it, and it is cancelled with it.
                    adLoadingLoop(sharedViewModel.editState, sharedViewModel, viewModel, context, screenMode)
                }
                is ErrorEvent -> when (val value = effect.value) {
                    is ImageKey -> sharedViewModel.selectImage(value)
                    is Throwable -> errorText = value.message ?: context.getString(R.string.result_error)
                }
                is events.ProcessingEvent, is event.LoadingEvent, is IsBusyEvent, is FeedbackVisibilityEvent,
                is ShowLoading, is BulkSaveDisclaimerEvent -> viewModel.onEvent(effect)
            }
        }
    }
    // After the collector above, so that it receives the image and mask handed back.
    LaunchedEffect(viewModel, sharedViewModel) {
        returned?.remove<String>(IMAGE_PATH_KEY)
        returned?.remove<String>(MASK_PATH_KEY)
        resultSetupCoroutine(
            returned?.get<Int>("index") ?: -1,
            viewModel,
            returnedImage,
            returnedMask,
            returned?.get<Int>("position") ?: -1,
            sheetState,
            sharedViewModel,
            context,
            { openSave(viewModel, sheetState) { showSaveSheet = true } },
            permissionState,
            screenMode,
            onNavigate,
            leave,
        )
    }

    // Children of this Box are stacked: the content column first, then the panels, sheets and
    // overlay over it, in the order they appear.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).testTag("result_screen")) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = back, modifier = Modifier.testTag("result_back")) {
                    Text(stringResource(R.string.result_back))
                }
                Text(
                    stringResource(R.string.result_title),
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f),
                )
                // Disabled while no image is shown; otherwise it hands the save flow to
                // sheetState.contextAction.
                TextButton(
                    onClick = { sheetState.contextAction() },
                    enabled = shownImage != null,
                    modifier = Modifier.testTag("result_save"),
                ) { Text(stringResource(R.string.result_save)) }
            }
            // weight(1f) gives the image all the height left over by the top bar, variations,
            // strip and actions.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .testTag("result_image_box"),
                contentAlignment = Alignment.Center,
            ) {
                if (shownImage != null) {
                    // updatedBitmap, when set, is shown instead of the original; a tap launches
                    // the full-screen preview through the handler on the composition scope.
                    BitmapImage(
                        shownImage.updatedBitmap ?: shownImage.bitmap,
                        stringResource(R.string.result_selected_image),
                        Modifier.fillMaxSize().testTag("result_image")
                            .clickable { scope.launch { handler(ResultClickEvent.FullScreenPreview) } },
                        contentScale = ContentScale.Fit,
                    )
                } else if (!isGenerating) {
                    // Only shown when there is no image and no generation running; during a
                    // generation the spinner alone fills the box.
                    Text(stringResource(R.string.result_empty))
                }
                // Drawn over the image rather than in place of it; it also shows for an image
                // still loading and while faces are detected.
                if (isGenerating || shownImage?.isLoading == true || generation.isDetectingFaces) {
                    CircularProgressIndicator(Modifier.testTag("result_loading"))
                }
            }
            // The variations of the selected image.
            val variations = selectedImage?.captions.orEmpty()
            // The row is built from selectedImage, not shownImage, so it stays visible while one
            // of its variations is shown.
            if (variations.isNotEmpty()) {
                LazyRow(
                    Modifier.fillMaxWidth().padding(8.dp).testTag("result_variations"),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    itemsIndexed(variations) { index, variation ->
                        BitmapImage(
                            variation.bitmap,
                            "Variation ${index + 1}",
                            Modifier
                                .size(56.dp)
                                .clickable {
                                    // Tapping the variation already shown sets subIndex to -1 and
                                    // returns to the image. For example, with subIndex 2, a tap at
                                    // index 2 gives -1 and a tap at index 0 gives 0.
                                    sharedViewModel.selectImage(selectedKey.copy(subIndex = if (selectedKey.subIndex == index) -1 else index))
                                },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
            // The strip uses its own keys: stripOf builds one thumbnail per collection, and
            // stripKeyOf and sharedKeyOf translate between the two kinds of key. onRemove selects
            // the tapped entry first, so the ResultDeleteEvent that follows acts on that entry.
            singleResultCollection(
                modifier = Modifier.fillMaxWidth().testTag("result_strip"),
                collection = stripOf(groups.map { it.images.toList() }, selectedKey),
                selectedImage = stripKeyOf(selectedKey, groups.getOrNull(selectedKey.collectionIndex)?.images?.size ?: 0),
                onSelect = { key -> sharedViewModel.selectImage(sharedKeyOf(key)) },
                onRemove = { key ->
                    sharedViewModel.selectImage(sharedKeyOf(key))
                    viewModel.onEvent(ResultDeleteEvent)
                },
                removeButton = true,
            )
            // The buttons wrap onto further lines when they do not fit the width.
            FlowRow(
                Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Actions on a single image need both an image and no running generation; Generate
                // more only needs no running generation.
                val enabled = shownImage != null && !isGenerating
                ActionButton(R.string.result_generate_more, "result_generate_more", !isGenerating, ResultClickLambda(viewModel, screenName, 0))
                ActionButton(R.string.result_variations, "result_variations_button", enabled) {
                    // A variation waits for the same premium check (or ad) as an edit, logged under its own key.
                    viewModel.onEvent(event.SetAnalyticsEvent(Triple("Rs_Generate_Variate", "RS_Variate_Ad_Try_Success_On_", "RS_Variate_Ad_Try_Fail_On_")))
                    // A premium user regenerates at once through ResultRetryEvent; a free user
                    // gets the ResultPlaceholder dialog below, whose buttons lead to the ad or to
                    // the paywall.
                    viewModel.onEvent(if (viewModel.pref.isPremium()) ResultRetryEvent else event.ShowDialogEvent(dialog.ResultPlaceholder))
                }
                ActionButton(R.string.result_enhance, "result_enhance", enabled, ResultClickLambda(viewModel, screenName, 1))
                ActionButton(R.string.result_edit, "result_edit", enabled, ResultEditLambda(viewModel, sharedViewModel, screenName))
                ActionButton(R.string.result_share, "result_share", enabled) { sheetState.sharedAction() }
                ActionButton(R.string.result_remove, "result_remove", enabled) { viewModel.onEvent(ResultDeleteEvent) }
                ActionButton(R.string.result_report, "result_report", enabled) {
                    // A reported image is not reported again.
                    app.image2.ActionLambda(13, shownImage, {
                        // The feedback view model is reset before the dialog is made visible, so
                        // the dialog opens without the previous report's choice.
                        ResultClickLambda(viewModel, screenName, 2)()
                        feedbackViewModel.reset()
                        viewModel.onEvent(FeedbackVisibilityEvent(true))
                    })()
                }
            }
        }

        // The enhance panel (the processing flag): upscale, face fix and their undo.
        if (uiState.isProcessing && !uiState.isFeedbackVisible && !showSaveSheet && shownImage != null) {
            // Hidden while the feedback dialog or the save sheet is open, even though the
            // processing flag is set; the scrim and back both dismiss through
            // ResultActionDispatcher kind 8.
            ResultSheetFrame(onDismiss = ResultActionDispatcher(viewModel, 8)) {
                FlowRow(Modifier.padding(16.dp).testTag("result_enhance_panel"), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ActionButton(R.string.result_upscale, "result_upscale", true, ResultClickLambda(viewModel, screenName, 3))
                    ActionButton(R.string.result_face_fix, "result_face_fix", true, ResultEditLambda(1, viewModel, sharedViewModel, screenName))
                    // Each reset button is enabled only when the shown image has faces (face fix)
                    // or has been modified (upscale).
                    ActionButton(R.string.result_reset_face_fix, "result_reset_face_fix", shownImage.hasFaces, ResultEditLambda(2, viewModel, sharedViewModel, screenName))
                    ActionButton(R.string.result_reset_upscale, "result_reset_upscale", shownImage.isModified, ResultEditLambda(3, viewModel, sharedViewModel, screenName))
                }
            }
        }
        // The edit sheet and its advanced settings.
        if (viewModel.showEditSheet && !viewModel.showAdvancedSheet && viewModel.imageResultState.value != null) {
            // The same closeSheets action serves as the scrim and back dismissal and is also
            // handed to the content, so the content can close the sheet itself.
            val dismiss = { viewModel.closeSheets() }
            ResultSheetFrame(onDismiss = dismiss) {
                // SheetValue.Expanded is passed as a fixed value, because ResultSheetFrame keeps
                // no sheet state of its own.
                ResultScreenLambda(viewModel, catalogOf(generation), screenMode, sharedViewModel, PaddingValues(0.dp), screenName)(
                    dismiss, SheetValue.Expanded,
                )
            }
        }
        // When the advanced sheet shows, the edit sheet's condition above turns false, so at most
        // one of the two appears at a time.
        if (viewModel.showAdvancedSheet && viewModel.imageResultState.value?.steps != null) {
            // Dismissing only sends AdvancedSheetEvent(false), so the edit sheet reappears if
            // showEditSheet is still set.
            val dismiss = { viewModel.onEvent(events.AdvancedSheetEvent(false)) }
            ResultSheetFrame(onDismiss = dismiss) {
                ResultSheetContent(
                    sharedViewModel, viewModel, screenMode, sharedViewModel.editState, catalogOf(generation), screenName,
                    dismiss, SheetValue.Expanded,
                )
            }
        }
        if (viewModel.showMoreSheet) {
            // Dispatcher kinds 14 and 17 dismiss the more and enhance sheets; the same value
            // serves as the scrim tap, back and the content's close action.
            ResultSheetFrame(onDismiss = ResultActionDispatcher(viewModel, 14)) {
                BottomSheetContentLambda(viewModel, 0).render(ResultActionDispatcher(viewModel, 14), SheetValue.Expanded)
            }
        }
        if (viewModel.showEnhanceSheet) {
            ResultSheetFrame(onDismiss = ResultActionDispatcher(viewModel, 17)) {
                BottomSheetContentLambda(viewModel, 1).render(ResultActionDispatcher(viewModel, 17), SheetValue.Expanded)
            }
        }
        if (showSaveSheet) {
            // Picking a format toggles the processing flag (runPendingTask); it is cleared when the
            // sheet closes, so the enhance panel does not open behind it.
            val closeSaveSheet = {
                showSaveSheet = false
                viewModel.setProcessing(false)
            }
            ResultSheetFrame(onDismiss = closeSaveSheet) {
                // premium comes from the subscription listener here, while the effect collector
                // reads pref.isPremium(). A chosen download is stored in pendingDownload before
                // the sheet closes and the click handler runs, so saveChosen reads it later.
                SaveSheet(
                    premium = viewModel.subscriptionListener.isSubscribed(),
                    items = selection.items,
                    selected = selection.selectedItem,
                    pending = viewModel.pendingDownload,
                    onItem = ResultClickHandler(viewModel, screenName, sharedViewModel),
                    onChoice = { choice ->
                        viewModel.pendingDownload = choice
                        closeSaveSheet()
                        ResultClickHandler(viewModel, screenName, sharedViewModel)(choice)
                    },
                )
            }
        }
        // The overlay is drawn after the sheets, so it covers them too; the saving text appears
        // only during a bulk save.
        if (uiState.showLoadingOverlay || uiState.isBulkSaving) {
            Box(
                Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).testTag("result_overlay"),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator()
                    if (uiState.isBulkSaving) Text(stringResource(R.string.result_saving), color = Color.White)
                }
            }
        }
    }

    // Dialogs over the results.
    if (uiState.dialogItem == dialog.ResultPlaceholder) {
        // Both buttons send DismissEvent first, then either TriggerEvent (the watch-ad choice) or
        // PaywallEvent(ResultPaywall).
        AlertDialog(
            onDismissRequest = { viewModel.onEvent(DismissEvent) },
            title = { Text(stringResource(R.string.result_premium_title)) },
            text = { Text(stringResource(R.string.result_premium_text)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.onEvent(DismissEvent)
                    viewModel.onEvent(TriggerEvent)
                }) { Text(stringResource(R.string.result_watch_ad)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.onEvent(DismissEvent)
                    viewModel.onEvent(PaywallEvent(ResultPaywall))
                }) { Text(stringResource(R.string.result_go_premium)) }
            },
        )
    }
    if (uiState.isBulkSaveDisclaimerVisible) {
        AlertDialog(
            onDismissRequest = { viewModel.onEvent(BulkSaveDisclaimerEvent(false)) },
            title = { Text(stringResource(R.string.result_bulk_save_title)) },
            text = { Text(stringResource(R.string.result_bulk_save_text)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // Both calls run in sequence in one coroutine, so emit() returns before
                        // ResultActionDispatcher kind 0 is invoked.
                        BulkSaveDisclaimerEmitter(viewModel).emit()
                        ResultActionDispatcher(viewModel, 0)()
                    }
                }) { Text(stringResource(R.string.result_ok)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onEvent(BulkSaveDisclaimerEvent(false)) }) {
                    Text(stringResource(R.string.result_cancel))
                }
            },
        )
    }
    if (uiState.isFeedbackVisible) {
        // Send runs SendFeedbackCoroutine on the screen scope; its callback hides the dialog and
        // clears the processing flag, the same as dismissing.
        FeedbackDialog(
            viewModel = feedbackViewModel,
            onSend = {
                scope.launch(
                    block = SendFeedbackCoroutine(ScreenCallbacks(0, sharedViewModel), feedbackViewModel, {
                        viewModel.onEvent(FeedbackVisibilityEvent(false))
                        viewModel.setProcessing(false)
                    }, null),
                )
            },
            onDismiss = {
                viewModel.onEvent(FeedbackVisibilityEvent(false))
                viewModel.setProcessing(false)
            },
        )
    }
    // Any one of these five conditions opens a single shared error dialog.
    if (sharedUi.showErrorDialog || sharedUi.showLimitDialog || generation.hasProfanity ||
        generation.noFaceFound || errorText != null
    ) {
        // The first branch that holds picks the text. For example, with both the limit and
        // profanity flags set, the limit text is shown; a thrown message wins over every flag.
        val text = when {
            errorText != null -> errorText!!
            sharedUi.showLimitDialog -> stringResource(R.string.result_limit)
            generation.hasProfanity -> stringResource(R.string.result_profanity)
            generation.noFaceFound -> stringResource(R.string.result_no_face)
            else -> stringResource(R.string.result_error)
        }
        // onDismissRequest does nothing, so only OK closes the dialog; OK clears the local message
        // and all four flags, whichever of them raised it.
        AlertDialog(
            onDismissRequest = {},
            text = { Text(text, modifier = Modifier.testTag("result_error")) },
            confirmButton = {
                TextButton(onClick = {
                    errorText = null
                    sharedViewModel.uiState.update { it.copy(showErrorDialog = false, showLimitDialog = false) }
                    sharedViewModel.generationFlow.update { it.copy(hasProfanity = false, noFaceFound = false) }
                }) { Text(stringResource(R.string.result_ok)) }
            },
        )
    }
    // Copied into a local so that the non-null smart cast holds for the checks below.
    val paywall = viewModel.paywall
    if (paywall != null) {
        Dialog(
            onDismissRequest = { viewModel.closePaywall() },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The test tag tells the locked-result paywall apart from the others; both close
            // through closePaywall.
            Surface(Modifier.fillMaxSize().testTag(if (paywall == LockedResultPaywall) "result_paywall_locked" else "result_paywall")) {
                PaywallScreen(onClose = { viewModel.closePaywall() })
            }
        }
    }
}

/** The save action: the format and scope sheet when remote config asks for it, else a save of the selected image. */
private fun openSave(viewModel: ResultViewModel, sheetState: BottomSheetState, showSheet: () -> Unit) {
    // When showSaveDialog is false, the single-image download is preset and
    // sheetState.permissionAction starts the save without the sheet.
    if (viewModel.showSaveDialog) {
        showSheet()
    } else {
        viewModel.pendingDownload = DownloadImage
        sheetState.permissionAction()
    }
}

/** Saves what the save sheet chose: the selected image, its collection, or every result (after the disclaimer). */
private fun saveChosen(viewModel: ResultViewModel, sharedViewModel: SingleSharedViewModel) {
    val key = sharedViewModel.selectedImageKey
    // Any value other than the two named below, DownloadImage included, saves only the current
    // bitmap; with no selection currentBitmap is null and nothing is saved.
    when (viewModel.pendingDownload) {
        // Nothing is saved here; the view model receives BulkSaveCheckEvent instead.
        DownloadAll -> viewModel.onEvent(event.BulkSaveCheckEvent)
        // A collection index past the list gives an empty list, so saveImages receives no bitmaps.
        DownloadCollection -> viewModel.saveImages(
            sharedViewModel.selectedImages.getOrNull(key.collectionIndex)?.images?.map { it.bitmap }.orEmpty(),
        )
        else -> currentBitmap(sharedViewModel)?.let { viewModel.saveImages(listOf(it)) }
    }
}

/** The bitmap of the selected result image (or variation), or null when there is none. */
private fun currentBitmap(sharedViewModel: SingleSharedViewModel): Bitmap? =
    runCatching { findImage(sharedViewModel, sharedViewModel.selectedImageKey) }.getOrNull()?.bitmap

/**
 * Flattens the collections in order, without their variations; for example, groups of two and
 * three images give five bitmaps.
 */
private fun allBitmaps(sharedViewModel: SingleSharedViewModel): List<Bitmap> =
    sharedViewModel.selectedImages.flatMap { group -> group.images.map { it.bitmap } }

/** What the sheets list, from the generation state. */
private fun catalogOf(generation: shared.GenerationState) = ResultUiState(
    styles = generation.styles,
    models = generation.models,
    remixModes = generation.remixModes,
    isLoading = generation.isLoading,
    bannedWords = generation.bannedWords,
)

/**
 * The strip: one thumbnail per result collection, its cover the collection's first image; the
 * selected collection is opened (downloading) so that its other images follow the cover.
 */
private fun stripOf(groups: List<List<model.GeneratedImage>>, selected: ImageKey) = GeneratedCollection(
    groups.mapIndexedNotNull { index, images ->
        val cover = images.firstOrNull() ?: return@mapIndexedNotNull null
        // Empty groups are dropped, which shifts the later thumbnails' positions. For example,
        // sizes 1, 3, 0 with collection 1 selected give two thumbnails: the first with no inner
        // list, the second downloading with three images.
        GeneratedImage(
            cover = cover.bitmap,
            downloading = index == selected.collectionIndex && images.size > 1,
            generatedCollection = if (images.size > 1) images.map { GeneratedImage(it.bitmap) } else emptyList(),
        )
    },
)

/** The strip's key for the shared selection: the collection, and the image within it when it has several. */
private fun stripKeyOf(key: ImageKey, collectionSize: Int) =
    ImageKey(key.collectionIndex, 0, if (collectionSize > 1) key.imageIndex else -1)

/** The shared view model's key for a strip key (the cover is the collection's first image). */
private fun sharedKeyOf(stripKey: ImageKey) = ImageKey(stripKey.collectionIndex, maxOf(stripKey.subIndex, 0))

/**
 * One outlined button per action, labeled from a string resource and tagged for tests; a disabled
 * button ignores clicks.
 */
@Composable
private fun ActionButton(label: Int, tag: String, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.testTag(tag)) {
        Text(stringResource(label))
    }
}

/** A sheet over the results: a scrim that dismisses, and the content at the bottom; back dismisses it too. */
@Composable
internal fun ResultSheetFrame(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // Registered while the frame is composed, so back dismisses this sheet before the screen's own
    // handler receives it.
    BackHandler(onBack = onDismiss)
    // A full-screen scrim whose tap calls onDismiss, with the sheet content placed at its bottom
    // center.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Surface(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = false) {},
            shape = MaterialTheme.shapes.large,
        ) {
            content()
        }
    }
}

/** The save sheet: the formats (locked ones open the paywall for a free user) and what to save. */
@Composable
private fun SaveSheet(
    premium: Boolean,
    items: List<selection.SelectableItem>,
    selected: selection.SelectableItem,
    pending: Any?,
    onItem: (Any?) -> Unit,
    onChoice: (DownloadChoice) -> Unit,
) {
    // The format chips come first, then the three download choices; a tap on a row and a tap on
    // its radio button both call onChoice.
    Column(Modifier.padding(20.dp).testTag("result_save_sheet"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.result_save_title), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.result_save_format), style = MaterialTheme.typography.labelMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A chip counts as selected when its item flags itself or equals the selected item, so
            // two chips can look selected at once; the lock mark appears only on locked items for
            // a free user.
            items.forEach { item ->
                FilterChip(
                    selected = item.isSelected || item == selected,
                    onClick = { onItem(item) },
                    label = { Text(if (item.isLocked && !premium) "${item.format} 🔒" else item.format) },
                    modifier = Modifier.testTag("result_format_${item.format}"),
                )
            }
        }
        // Each choice's test tag uses its class's simple name, and its radio button is checked
        // when pending equals that choice.
        listOf(
            DownloadImage to R.string.result_download_image,
            DownloadCollection to R.string.result_download_collection,
            DownloadAll to R.string.result_download_all,
        ).forEach { (choice, label) ->
            Row(
                Modifier.fillMaxWidth().clickable { onChoice(choice) }.testTag("result_download_${choice.javaClass.simpleName}"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = pending == choice, onClick = { onChoice(choice) })
                Text(stringResource(label))
            }
        }
    }
}

/** The report dialog: the reasons, a text for "Other", and Send. */
@Composable
private fun FeedbackDialog(viewModel: FeedbackDialogViewModel, onSend: () -> Unit, onDismiss: () -> Unit) {
    // Read on each composition; the options, the other text and the error flag all come from this
    // one state.
    val state = viewModel.getState()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.result_feedback_title)) },
        text = {
            Column(Modifier.testTag("result_feedback_dialog")) {
                // Tapping the row and tapping its radio button both call selectOption.
                state.options.forEach { option ->
                    Row(
                        Modifier.fillMaxWidth().clickable { viewModel.selectOption(option) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = option.isSelected, onClick = { viewModel.selectOption(option) })
                        Text(option.text)
                    }
                }
                // The free-text field appears only while the other option is selected, and its
                // edits go to setOtherText.
                if (state.isOtherSelected) {
                    OutlinedTextField(
                        value = state.otherText,
                        onValueChange = viewModel::setOtherText,
                        label = { Text(stringResource(R.string.result_feedback_other_hint)) },
                        modifier = Modifier.testTag("result_feedback_other"),
                    )
                }
                // The error line appears below the options whenever the state's showError flag is
                // set.
                if (state.showError) {
                    Text(stringResource(R.string.result_feedback_error), color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = {
            Button(onClick = onSend, modifier = Modifier.testTag("result_feedback_send")) {
                Text(stringResource(R.string.result_feedback_send))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.result_cancel)) } },
    )
}
