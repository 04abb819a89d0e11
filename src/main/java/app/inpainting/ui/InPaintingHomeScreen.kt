/*
 * Builds the in-painting form entirely from the shared view model: generationFlow supplies the
 * prompt, style, CFG, seed and negative prompt, and uiState supplies the chosen bitmaps and their
 * paths. Every settings callback goes through onAction, which writes the three InPaintingEvent
 * kinds into the shared state and hands any other value to logEvent for analytics. Effects load
 * the remix lists once, load the image and mask whenever the route paths change, and report seed
 * and negative-prompt edits when the screen is disposed. Generate starts the in-paint generation
 * on the shared view model and then opens the results route.
 */
package app.inpainting.ui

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
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.gallery.GalleryPaths
import app.remix.ui.GenerationSettingsFields
import app.remix.ui.PromptSeedHandler
import app.remix.ui.SettingsChangeHandler
import app.sharedviewmodel.tasks.loadRemixLists
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.R
import kotlinx.coroutines.flow.update
import navigation.NavigateBack
import navigation.NavigateTo
import result.InPaintResult

/**
 * The in-painting home ("In_Painting_Home"), in the manner of the remix home: an image picked in
 * the photo lab gallery, the area to change marked on the masking screen, a prompt, the CFG scale,
 * seed and negative prompt, and Generate, which opens "In_Painting_Results" where the image is
 * painted in. imagePath and maskPath are what the gallery and the masking screen handed back
 * ("" when none); onNavigate receives the navigation package's events.
 */
@Composable
fun InPaintingHomeScreen(
    imagePath: String,
    maskPath: String,
    sharedViewModel: SingleSharedViewModel,
    onNavigate: (Any) -> Unit,
    viewModel: InPaintingHomeViewModel = hiltViewModel(),
) {
    // Collected as state, so every change to the shared generation settings recomposes the form.
    val generation by sharedViewModel.generationFlow.collectAsState()
    val images by sharedViewModel.uiState.collectAsState()
    // Only AnalyticsEvent values are logged; any other value gives null from the safe cast and is
    // dropped.
    val logEvent: (Any?) -> Unit = remember(viewModel) { { (it as? AnalyticsEvent)?.let(viewModel::logEvent) } }
    // One callback serves both settings and analytics: the three InPaintingEvent kinds update
    // shared state, and every other value falls through to logEvent. It is remembered per
    // sharedViewModel, so children receive the same lambda across recompositions.
    val onAction: (Any?) -> Unit = remember(sharedViewModel) {
        { event ->
            when (event) {
                is InpaintingCfgStrengthUpdated ->
                    sharedViewModel.generationFlow.update { it.copy(scale = event.updatedStrength) }
                is InpaintingNegativePromptUpdated ->
                    sharedViewModel.generationFlow.update { it.copy(negativePrompt = event.updatedNegativePrompt) }
                is InpaintingSeedUpdated -> sharedViewModel.updateSeed(event.seed)
                else -> logEvent(event)
            }
        }
    }

    // Keyed on Unit, so it runs once when the screen enters composition and is not restarted by
    // recomposition.
    LaunchedEffect(Unit) { loadRemixLists(sharedViewModel) }
    // The image and its mask go to the shared view model, which the in-paint request reads.
    LaunchedEffect(imagePath, maskPath) {
        // Keyed on both paths, so coming back from the masking screen with a new maskPath reloads
        // the pair; with an empty imagePath nothing is loaded and the shared state keeps what it
        // had.
        if (imagePath.isNotEmpty()) sharedViewModel.loadInputImages(imagePath = imagePath, maskPath = maskPath)
    }
    // The seed and negative prompt are reported once, when the screen is left, against the values
    // it opened with.
    val opened = remember { generation.negativePrompt to generation.seed }
    // rememberUpdatedState lets the dispose callback, which is created once, read the values
    // current when the screen is left rather than those of the first composition.
    val current by rememberUpdatedState(generation.negativePrompt to generation.seed)
    DisposableEffect(Unit) {
        // PromptSeedHandler gets the opening negative prompt and seed plus both callbacks, and is
        // called once with the leave-time negative prompt and seed.
        onDispose { PromptSeedHandler(opened.first, logEvent, opened.second, onAction)(current.first, current.second) }
    }

    val image = images.primaryBitmap
    val mask = images.secondaryBitmap
    // Falls back to the route's imagePath until the shared view model records a primary path, so
    // the mask route always has an image path to encode.
    val sourcePath = images.primaryPath ?: imagePath
    // The first component of captionsGenerating is used as the busy flag that disables Generate.
    val generating = generation.captionsGenerating.first

    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onNavigate(NavigateBack) }) { Text(stringResource(R.string.remix_back)) }
            Text(stringResource(R.string.inpainting_title), style = MaterialTheme.typography.titleLarge)
        }
        // A square box; Fit scaling letterboxes images of any other aspect ratio inside it.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .testTag("inpainting_image"),
            contentAlignment = Alignment.Center,
        ) {
            if (image != null) {
                Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = stringResource(R.string.inpainting_image),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize(),
                )
                // The marked area is shown over the image.
                if (mask != null) {
                    // Drawn at half alpha in the same box with the same Fit scaling, so it lines
                    // up with the image whenever the mask has the image's aspect ratio.
                    Image(
                        bitmap = mask.asImageBitmap(),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize().alpha(0.5f),
                    )
                }
            } else {
                Text(stringResource(R.string.inpainting_pick_image))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // In_Painting_Home as the last segment tells the gallery which route the picked image
            // returns to.
            OutlinedButton(onClick = { onNavigate(NavigateTo("PhotoLabGallery/photo lab gallery/In_Painting_Home")) }) {
                Text(stringResource(if (image == null) R.string.remix_pick_image_button else R.string.remix_change_image))
            }
            if (image != null) {
                // Both paths are encoded with GalleryPaths.encode before going into the route; the
                // earlier mask path, or an empty string, is passed so the masking screen can start
                // from the earlier mask.
                OutlinedButton(
                    onClick = {
                        onNavigate(
                            NavigateTo(
                                "PhotoLabMasking/${GalleryPaths.encode(sourcePath)}/In_Painting_Home" +
                                    "?maskPath=${GalleryPaths.encode(images.secondaryPath ?: "")}",
                            ),
                        )
                    },
                    modifier = Modifier.testTag("inpainting_mask"),
                ) {
                    Text(stringResource(if (mask == null) R.string.inpainting_draw_mask else R.string.inpainting_edit_mask))
                }
            }
        }

        // Each keystroke goes to submitPrompt, and the field shows the value read back from
        // generationFlow.
        OutlinedTextField(
            value = generation.prompt,
            onValueChange = { sharedViewModel.submitPrompt(it) },
            label = { Text(stringResource(R.string.remix_prompt)) },
            modifier = Modifier.fillMaxWidth().testTag("inpainting_prompt"),
        )
        // The style the request sends; the in-painting style picker applies its pick and comes back.
        val style = generation.styles.firstOrNull { it.index == generation.selectedStyleIndex }
        // When no style matches selectedStyleIndex, selectedStyle=0 is sent and the label shows
        // the none text.
        OutlinedButton(
            onClick = { onNavigate(NavigateTo("In_Painting_SelectStyle?comingFrom=In_Painting_Home&selectedStyle=${style?.id ?: 0}")) },
            modifier = Modifier.fillMaxWidth().testTag("inpainting_style"),
        ) {
            Text(stringResource(R.string.remix_styles) + ": " + (style?.name ?: stringResource(R.string.remix_mode_none)))
        }
        // strength is null and onStrength ignores input, so only guidance, seed and negative
        // prompt are edited here; seed and negative-prompt edits travel as InPaintingEvents
        // through onAction.
        GenerationSettingsFields(
            strength = null,
            guidance = generation.scale,
            seed = generation.seed,
            showSeed = true,
            negativePrompt = generation.negativePrompt,
            onStrength = {},
            onCfg = SettingsChangeHandler(onAction, logEvent, 8),
            onSeed = { onAction(InpaintingSeedUpdated(it)) },
            onNegativePrompt = { onAction(InpaintingNegativePromptUpdated(it)) },
        )

        // Nothing is sent without both the image and the marked area.
        if (image != null && mask == null) {
            // Shown only in the state where Generate is disabled for lack of a mask.
            Text(stringResource(R.string.inpainting_no_mask), style = MaterialTheme.typography.bodySmall)
        }
        // onClick repeats the enabled condition, so a click that arrives after the state has
        // changed still sends nothing.
        Button(
            onClick = {
                if (image != null && mask != null && !generating) {
                    // runGeneration receives InPaintResult, and the results route is opened only
                    // after that call returns.
                    sharedViewModel.runGeneration(InPaintResult)
                    onNavigate(NavigateTo("In_Painting_Results"))
                }
            },
            enabled = image != null && mask != null && !generating,
            modifier = Modifier.fillMaxWidth().testTag("inpainting_generate"),
        ) {
            Text(stringResource(R.string.remix_generate))
        }
    }
}
