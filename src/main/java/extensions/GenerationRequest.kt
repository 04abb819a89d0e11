package extensions

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage
import request.GenerationParams
import selection.SelectedImage

/**
 * The request for the next run, from the generation state. newCollection true makes a new
 * collection; false adds the images to the collection at collectionIndex (generate more).
 */
fun SingleSharedViewModel.promptForGeneration(newCollection: Boolean, collectionIndex: Int): GenerationParams {
    val state = generationFlow.value
    val style = state.styles.firstOrNull { it.index == state.selectedStyleIndex }
    return GenerationParams(
        prompt = state.prompt,
        negativePrompt = state.negativePrompt,
        styleId = style?.id,
        styleName = style?.name ?: "",
        modelId = state.model?.id,
        aspectRatio = state.aspectRatios.getOrNull(state.selectedModeIndex) ?: "1:1",
        selectedModeIndex = state.selectedModeIndex,
        seed = state.seed,
        cfgScale = state.scale,
        steps = state.steps.toInt(),
        strength = state.strength,
        highRes = state.isHighResEnabled,
        enhancePrompt = state.inpaint,
        remixMode = state.selectedMode.ifEmpty { null },
        image = state.image ?: state.preview ?: uiState.value.primaryBitmap,
        mask = state.mask ?: uiState.value.secondaryBitmap,
        imagePath = state.previewUrl ?: uiState.value.primaryPath,
        newCollection = newCollection,
        collectionIndex = collectionIndex,
    )
}

/** The result image a selection points at. */
fun SingleSharedViewModel.selectedImageItem(selectedImage: SelectedImage): GeneratedImage =
    selectedImages[selectedImage.groupIndex].images[selectedImage.imageIndex]
