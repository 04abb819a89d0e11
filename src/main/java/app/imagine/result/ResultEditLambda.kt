/*
 * Runs one of five edit actions on the result screen, chosen by kind. The secondary constructors
 * fix kind to 0 or 4 and differ only in the order of the source and sharedViewModel parameters.
 * Kind 0 rebuilds an ImageState from the shared view model's current key, taking per-collection
 * values when a collection exists at the key's index and the generation settings otherwise. It
 * pushes that state to the result view model between EditStartEvent and LoadingEvent(true). Kinds
 * 1 to 3 run face detection or reset the face fix or upscale of the current image. Kind 4 clears
 * the tag selection, and every kind tracks an analytics event.
 */
package app.imagine.result

import analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import editing.EditStateUtils
import editing.replaceImage
import kotlinx.coroutines.launch
import resultmodel.EditStartEvent
import resultmodel.ImageState
import resultmodel.LoadingEvent
import resultmodel.ResultUiStateUpdate
import sharedstate.FaceDetectionTask

// Edit related actions of the result screen, chosen by kind
class ResultEditLambda(
    val kind: Int,
    val viewModel: ResultViewModel,
    val sharedViewModel: SingleSharedViewModel,
    val source: String
) : () -> Unit {
    // Creates the edit action (kind 0)
    constructor(
        viewModel: ResultViewModel,
        sharedViewModel: SingleSharedViewModel,
        source: String
    ) : this(0, viewModel, sharedViewModel, source)

    // Creates the add style action (kind 4)
    constructor(
        viewModel: ResultViewModel,
        source: String,
        sharedViewModel: SingleSharedViewModel
    ) : this(4, viewModel, sharedViewModel, source)

    // Handle edit action based on kind
    override fun invoke() {
        // Any kind above 3, and any negative kind, takes the else branch, which is the add style
        // action.
        when (kind) {
            0 -> {
                // EditStartEvent goes out before any state is read. LoadingEvent(true) comes last,
                // after the new state and the analytics call.
                viewModel.onEvent(EditStartEvent)

                val prompt = EditStateUtils.prompt(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val negativePrompt = EditStateUtils.negativePrompt(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                // Values of the current collection, falling back to the generation settings
                val collectionIndex = EditStateUtils.currentKey(sharedViewModel).collectionIndex
                val collections = sharedViewModel.selectedImages
                val generationFlow = sharedViewModel.generationFlow
                // getOrNull returns null for an index out of range, so with collectionIndex 3 and
                // only two collections the steps come from generationFlow.
                val steps = collections.getOrNull(collectionIndex)?.steps
                    ?: generationFlow.value.steps
                val clipSkip = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)?.clipSkip
                    ?: generationFlow.value.clipSkip
                // The model always comes from the generation settings, never from the collection.
                val model = generationFlow.value.model
                val seedKey = EditStateUtils.currentKey(sharedViewModel)
                val seedCollection = collections.getOrNull(seedKey.collectionIndex)
                // Unlike the other values, the seed indexes images with imageIndex directly. A
                // present collection with an out-of-range imageIndex therefore throws instead of
                // falling back to the settings' seed.
                val seed = if (seedCollection != null) {
                    seedCollection.images[seedKey.imageIndex].seed
                } else {
                    generationFlow.value.seed
                }
                // Guidance, bitmap, image path, mask, mask path and denoise have no fallback here
                // and come from EditStateUtils for the key.
                val guidance = EditStateUtils.guidance(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val bitmap = EditStateUtils.bitmap(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val imagePath = EditStateUtils.imagePath(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val maskBitmap = EditStateUtils.maskBitmap(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val maskPath = EditStateUtils.maskPath(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val denoise = EditStateUtils.denoise(
                    sharedViewModel,
                    EditStateUtils.currentKey(sharedViewModel)
                )
                val inpaint = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)?.inpaint
                    ?: generationFlow.value.inpaint
                val sampler = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)?.sampler
                    ?: generationFlow.value.sampler
                val scale = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)?.scale
                    ?: generationFlow.value.scale
                val styleCollection = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)
                // The settings are used only when no collection exists at the index. If a present
                // collection holds a null style or tags, that null is kept.
                val style = if (styleCollection != null) styleCollection.style else generationFlow.value.style
                val tagsCollection = collections.getOrNull(EditStateUtils.currentKey(sharedViewModel).collectionIndex)
                val tags = if (tagsCollection != null) tagsCollection.tags else generationFlow.value.tags
                // The aspect ratio (or remix mode) the regenerate restores, as the other values.
                val mode = collections.getOrNull(collectionIndex)?.selectedModeIndex
                    ?: generationFlow.value.selectedModeIndex

                // Some names differ between the two sides: denoise feeds imageStrength, guidance
                // feeds cfgScale, mode feeds selectedImage, and the settings' isFree feeds
                // trackHomeOpened.
                val imageState = ImageState(
                    prompt = prompt,
                    negativePrompt = negativePrompt,
                    imageStrength = denoise,
                    steps = steps,
                    bitmap = bitmap,
                    cfgScale = guidance,
                    scale = scale,
                    seed = seed,
                    clipSkip = clipSkip,
                    sampler = sampler,
                    model = model,
                    style = style,
                    inpaint = inpaint,
                    imagePath = imagePath,
                    maskBitmap = maskBitmap,
                    maskPath = maskPath,
                    tags = tags,
                    selectedImage = mode,
                    trackHomeOpened = generationFlow.value.isFree
                )

                // The new state goes through onEvent, not a direct write, so it follows the same
                // path as other result events.
                viewModel.onEvent(ResultUiStateUpdate(imageState))
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Edit_Icon",
                        3
                    )
                )
                viewModel.onEvent(LoadingEvent(true))
            }
            1 -> {
                // The key is read once and handed to FaceDetectionTask. The task runs in the
                // shared view model's scope, so the tracking call below does not wait for it.
                val key = EditStateUtils.currentKey(sharedViewModel)
                sharedViewModel.viewModelScope.launch(block = FaceDetectionTask(sharedViewModel, key))
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Facefix",
                        3
                    )
                )
            }
            2 -> {
                // If originalBitmap is null, the current bitmap stays, but hasFaces and isEdited
                // are still cleared.
                val key = EditStateUtils.currentKey(sharedViewModel)
                // Indexing throws if the key's collection or image is out of range. The list is
                // changed in place, and upscale flags are kept.
                // Restore the original image (or the variation the key names) and drop the face fix
                replaceImage(sharedViewModel, key) { image -> image.copy(
                    bitmap = image.originalBitmap ?: image.bitmap,
                    hasFaces = false,
                    isEdited = false
                ) }
                // Tracking happens only after the in-place replacement returns, so an indexing
                // failure skips it.
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Facefix_reset",
                        3
                    )
                )
            }
            3 -> {
                // If originalBitmap is null, only the flags change: isUpscaled, showUpscaled and
                // isEdited become false while the bitmap stays.
                val key = EditStateUtils.currentKey(sharedViewModel)
                // Same in-place reset as kind 2, but the face fix flag is kept.
                // Restore the original image (or the variation the key names) and drop the upscale
                replaceImage(sharedViewModel, key) { image -> image.copy(
                    bitmap = image.originalBitmap ?: image.bitmap,
                    isUpscaled = false,
                    showUpscaled = false,
                    isEdited = false
                ) }
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Upscale_reset",
                        3
                    )
                )
            }
            else -> {
                // This branch sends no event to the result view model. It tracks first and then
                // clears the shared tag selection.
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "EP_Add_Style",
                        3
                    )
                )
                sharedViewModel.clearTagSelection()
            }
        }
    }
}
