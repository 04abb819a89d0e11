/*
 * Builds the remix home from two state sources: the shared view model holds the generation
 * settings, the source bitmap and the progress, and the remix view model holds the sheet, dialog
 * and pin flags. Edits go through one RemixHomeEventHandler, which sends generation changes to the
 * shared view model, other remix events to the remix view model and navigation to onNavigate.
 * Three launched effects run beside the UI: loading imagePath and turning effects into navigation,
 * collecting rewarded-ad results, and loading the remix lists. Sheets and dialogs are drawn after
 * the main column, each behind its own flag.
 */
package app.remix.ui

import ai.vyro.premium.ui.PaywallDialog
import analytics.AnalyticsEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.gallery.findActivity
import app.promotion.PromotionDefaults
import app.sharedviewmodel.tasks.loadRemixLists
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import com.vyroai.animeart.R
import bottomsheets.StylesBottomSheet
import dialogs.DialogType
import dialogs.PremiumDialog
import dialogs.RemixDialog
import kotlinx.coroutines.launch
import navigation.NavigateTo
import result.RemixResult
import sheets.BottomSheetState

/**
 * The image remix home ("Image_Remix_Home"): the source image picked in the photo lab gallery,
 * the prompt, the remix settings, the mode, and Generate, which opens "Image_Remix_Results" where
 * the remix is made. imagePath is the image the gallery handed back ("" when none); onNavigate
 * receives the navigation package's events.
 */
@Composable
fun ImageRemixHomeScreen(
    sheetState: BottomSheetState,
    imagePath: String,
    sharedViewModel: SingleSharedViewModel,
    onNavigate: (Any) -> Unit,
    viewModel: ImageRemixHomeViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // This scope belongs to the composition and is used only to emit ResetGeneration from the
    // dialog's confirm click. It is cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Both flows are collected as state, so any change to the shared generation settings or the
    // loaded images recomposes this screen.
    val generation by sharedViewModel.generationFlow.collectAsState()
    val images by sharedViewModel.uiState.collectAsState()
    val uiState = viewModel.getUiState()
    val settings by viewModel.remixSettingsState
    // Remembered per viewModel, sharedViewModel and onNavigate, so every sender and settings
    // handler below wraps the same sink across recompositions.
    val onAction = remember(viewModel, sharedViewModel, onNavigate) {
        RemixHomeEventHandler(viewModel, sharedViewModel, onNavigate)
    }
    // Casts the value to AnalyticsEvent before logging; any other value passed in is dropped.
    val logEvent: (Any?) -> Unit = remember(viewModel) { { (it as? AnalyticsEvent)?.let(viewModel::logEvent) } }

    // Loads the picked image and turns the view model's effects into navigation for as long as
    // the screen is shown.
    LaunchedEffect(imagePath) {
        // Keyed on imagePath, so a new path cancels this collector and starts another. images is
        // the value read when the effect starts, not a live reference.
        remixHomeInitCoroutine(images, viewModel, imagePath, sharedViewModel, sheetState) { event ->
            // Generate opens the results, and the remix is made from the shared view model's state.
            if (event == NavigateTo("Image_Remix_Results")) sharedViewModel.runGeneration(RemixResult)
            onNavigate(event)
        }
    }
    // A free user's remix waits for the rewarded ad the shared view model asks for.
    LaunchedEffect(Unit) {
        // When no activity is found, the reward collector is not started.
        findActivity(context)?.let { rewardFlowCollector(sharedViewModel, viewModel, it) }
    }
    // Keyed on Unit, so the lists load once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { loadRemixLists(sharedViewModel) }

    val subscribed = sharedViewModel.subscriptionListener.isSubscribed()
    val sourceImage = images.primaryBitmap
    // The first element of the captionsGenerating pair is read as the in-progress flag that
    // disables Generate.
    val generating = generation.captionsGenerating.first

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // RemixHomeEventSender turns an index into a click lambda that sends a fixed event to
            // its sink. The same index used in several places sends the same event from each: 8
            // for the styles sheet, 11 for the models sheet.
            TextButton(onClick = RemixHomeEventSender(onAction, 0)) { Text(stringResource(R.string.remix_back)) }
            Text(stringResource(R.string.remix_title), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = RemixHomeEventSender(onAction, 6)) { Text(stringResource(R.string.remix_start_over)) }
        }

        // The source image; tapping the slot opens the gallery to pick or change it.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .testTag("remix_source_image"),
        ) {
            if (sourceImage != null) {
                Image(
                    bitmap = sourceImage.asImageBitmap(),
                    contentDescription = stringResource(R.string.remix_source_image),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                RemixComposables.RemixContent.invoke(currentComposer, 0)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The label switches between pick and change depending on whether a bitmap is loaded;
            // both labels send the same PickImage event.
            OutlinedButton(onClick = { viewModel.onEvent(PickImage.INSTANCE) }) {
                Text(stringResource(if (sourceImage == null) R.string.remix_pick_image_button else R.string.remix_change_image))
            }
            // Remove is offered only while there is an image to remove.
            if (sourceImage != null) {
                OutlinedButton(onClick = { viewModel.onEvent(RemoveImage.INSTANCE) }) {
                    Text(stringResource(R.string.remix_remove_image))
                }
            }
        }

        // The field shows the shared generation prompt. Each keystroke goes through PromptUpdated
        // to submitPrompt, so the text only changes once the shared state comes back. Focus sends
        // index 7 through logEvent, so only an analytics event from it is kept.
        OutlinedTextField(
            value = generation.prompt,
            onValueChange = { onAction(PromptUpdated(it)) },
            label = { Text(stringResource(R.string.remix_prompt)) },
            modifier = Modifier
                .fillMaxWidth()
                .testTag("remix_prompt")
                .onFocusChanged { if (it.isFocused) RemixHomeEventSender(logEvent, 7)() },
        )

        // The mode the remix is made in; the picker lists the modes remote config serves.
        OutlinedButton(onClick = { viewModel.onEvent(OpenModePicker.INSTANCE) }, modifier = Modifier.fillMaxWidth()) {
            // An empty selectedMode shows the "none" string rather than nothing after the colon.
            Text(
                stringResource(R.string.remix_mode) + ": " +
                    generation.selectedMode.ifEmpty { stringResource(R.string.remix_mode_none) },
            )
        }
        // These buttons only open their sheets by sending a toggle with true; each sheet is closed
        // from its own dismiss.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { viewModel.onEvent(ToggleStylesBottomSheet(true)) }) {
                Text(stringResource(R.string.remix_styles))
            }
            OutlinedButton(onClick = { viewModel.onEvent(ToggleModelsBottomSheet(true)) }) {
                Text(stringResource(R.string.remix_models))
            }
            OutlinedButton(onClick = { viewModel.onEvent(ToggleAdvancedSettingsBS(true)) }) {
                Text(stringResource(R.string.remix_settings))
            }
        }

        // Pinned settings stay on the home screen; all of them are in the advanced-settings sheet.
        val pinned = settings.pinnedItems
        // Unpinned strength and guidance are passed as null: with strength pinned and cfg not,
        // strength gets generation.strength and guidance gets null. The seed is always passed, and
        // its pin travels separately in showSeed. The negative prompt also shows when the toggle
        // in uiState is on, even if it is not pinned. Handler index 0 is for strength and 1 is for
        // cfg.
        GenerationSettingsFields(
            strength = generation.strength.takeIf { pinned.strength },
            guidance = generation.scale.takeIf { pinned.cfg },
            seed = generation.seed,
            showSeed = pinned.seed,
            negativePrompt = generation.negativePrompt.takeIf { pinned.negativePrompt || uiState.negativePromptToggleState },
            onStrength = SettingsChangeHandler(onAction, logEvent, 0),
            onCfg = SettingsChangeHandler(onAction, logEvent, 1),
            onSeed = { onAction(SeedUpdated(it)) },
            onNegativePrompt = { onAction(NegativePromptUpdated(it)) },
        )

        // The same condition both disables the button and guards the click, so ApplyRemix is only
        // sent with a source image loaded and no generation running.
        Button(
            onClick = { if (sourceImage != null && !generating) viewModel.onEvent(ApplyRemix.INSTANCE) },
            enabled = sourceImage != null && !generating,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("remix_generate"),
        ) {
            Text(stringResource(R.string.remix_generate))
        }
    }

    // Visibility comes from the remix settings state, not uiState. The sheet writes through the
    // same handlers as the pinned fields above, so both places edit the same shared values.
    if (settings.showBottomSheet) {
        RemixAdvancedSettingsSheet(
            state = settings,
            strength = generation.strength,
            guidance = generation.scale,
            seed = generation.seed,
            negativePrompt = generation.negativePrompt,
            onStateChange = { viewModel.onEvent(UpdateAdvancedSettingsState(it)) },
            onStrength = SettingsChangeHandler(onAction, logEvent, 0),
            onCfg = SettingsChangeHandler(onAction, logEvent, 1),
            onSeed = { onAction(SeedUpdated(it)) },
            onNegativePrompt = { onAction(NegativePromptUpdated(it)) },
            // Reports (and applies once more) the seed and negative prompt when the sheet closes,
            // against the values it opened with.
            onClose = { openSeed, openNegativePrompt ->
                PromptSeedHandler(openSeed, logEvent, openNegativePrompt, onAction, 0)
            },
            onDismiss = RemixHomeEventSender(onAction, 3),
        )
    }
    if (uiState.showStylesBottomSheet) {
        // The style is matched by index; when none matches, id 0 is used both as the highlighted
        // id and in the See all route.
        val selectedStyle = generation.styles.firstOrNull { it.index == generation.selectedStyleIndex }
        // See all and picking a style both send index 8, which closes the sheet. Picking sends
        // StyleSelected before closing.
        StylesBottomSheet(
            onDismissRequest = RemixHomeEventSender(onAction, 8),
            onSearchClick = {},
            // "See all": the remix style picker, which applies its pick and comes back.
            onSeeAllClick = {
                RemixHomeEventSender(onAction, 8)()
                onNavigate(NavigateTo("Image_Remix_SelectStyle?comingFrom=Image_Remix_Home&selectedStyle=${selectedStyle?.id ?: 0}"))
            },
            selectedId = selectedStyle?.id ?: 0,
            styles = generation.styles,
            isPremium = subscribed,
            onStyleSelected = { style ->
                onAction(StyleSelected(style.index))
                RemixHomeEventSender(onAction, 8)()
            },
            onPremiumStyleClick = { viewModel.onEvent(ShowDialog(PremiumDialog)) },
        )
    }
    if (uiState.showModelBottomSheet) {
        // indexOfFirst gives -1 when no model matches or no model is set. The sheet is closed
        // through index 11 after every pick, whether the paywall opened or the model was selected.
        RemixPickerSheet(
            title = stringResource(R.string.remix_models),
            names = generation.models.map { it.name },
            selected = generation.models.indexOfFirst { it.name == generation.model?.name },
            onPick = { index ->
                // A premium model picked by a user who is not premium opens the paywall instead.
                val picked = generation.models[index]
                if (picked.isPremium && !subscribed) viewModel.onEvent(ShowDialog(PremiumDialog)) else onAction(ModelSelected(picked))
                RemixHomeEventSender(onAction, 11)()
            },
            onDismiss = RemixHomeEventSender(onAction, 11),
        )
    }
    // RemixDialog.DEFAULT asks before a running remix is cancelled; other dialog kinds only inform.
    val closeDialog = { viewModel.onEvent(ShowDialog(PromotionDefaults.DEFAULT)) }
    // PremiumDialog and IAP show the paywall, PromotionDefaults.DEFAULT means no dialog, and any
    // other value shows the alert. closeDialog puts the value back to PromotionDefaults.DEFAULT.
    if (uiState.showErrorDialog == PremiumDialog || uiState.showErrorDialog == DialogType.IAP) {
        PaywallDialog(onDismissRequest = closeDialog)
    } else if (uiState.showErrorDialog != PromotionDefaults.DEFAULT) {
        val isReset = uiState.showErrorDialog == RemixDialog.DEFAULT
        // When isReset is true, the title and text change and a Cancel button is added. Confirm
        // closes the dialog first and then emits ResetGeneration in a launched coroutine, because
        // emit suspends.
        AlertDialog(
            onDismissRequest = closeDialog,
            title = { Text(stringResource(if (isReset) R.string.remix_reset_title else R.string.remix_dialog_title)) },
            text = { Text(stringResource(if (isReset) R.string.remix_reset_text else R.string.remix_dialog_text)) },
            confirmButton = {
                TextButton(onClick = {
                    closeDialog()
                    if (isReset) scope.launch { viewModel.eventFlow.emit(ResetGeneration) }
                }) { Text(stringResource(R.string.remix_ok)) }
            },
            dismissButton = if (isReset) {
                { TextButton(onClick = closeDialog) { Text(stringResource(R.string.remix_cancel)) } }
            } else {
                // Without a dismiss button, the informational dialog offers only OK.
                null
            },
        )
    }
}
