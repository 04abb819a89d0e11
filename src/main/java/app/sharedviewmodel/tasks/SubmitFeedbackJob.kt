package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import editing.findImage
import editing.replaceImage
import model.CaptionRequest
import selection.ImageKey

// Writes the active image to a file and passes a CaptionRequest to feedback.
// Before that, marks the image as loading in the current list and flags
// caption generation in the generation state; after it, marks the image reported and clears the flag.
internal suspend fun submitFeedback(viewModel: SingleSharedViewModel, key: ImageKey, platform: String, tags: String) {
    // key must address an existing image, and its collectionIndex also picks the styleIds for the
    // style lookup.
    val originalImage = findImage(viewModel, key)
    val bitmap = originalImage.bitmap
    val imagePath = com.bumptech.glide.AppHelpers.saveToCache(viewModel.application, bitmap)
    val currentState = viewModel.generationFlow.value
    // Scale is truncated, not rounded: 7.9 is sent as "7". An empty tags string is sent as null,
    // but whitespace is kept. Height and width come from the bitmap itself.
    val request = CaptionRequest(
        prompt = currentState.prompt,
        platform = platform,
        image = imagePath,
        tags = tags.takeIf { it.isNotEmpty() },
        seed = currentState.seed.toString(),
        scale = currentState.scale.toInt().toString(),
        style = hm.StyleLookup.firstStyleOf(viewModel.selectedImages[key.collectionIndex].styleIds, currentState.styles)?.id.toString(),
        height = bitmap.height.toString(),
        width = bitmap.width.toString()
    )
    // Replace the existing image (or variation) with a copy marked as loading
    replaceImage(viewModel, key) { it.copy(isLoading = true) }
    // Flag caption generation in the state
    viewModel.generationState.emit(viewModel.generationFlow.value.copy(captionsGenerating = true to "CAPTIONS_GENERATING"))
    // Send the prepared request
    viewModel.feedback(request)
    // Once the call returns, the image no longer loads and counts as reported, and the next run can start.
    replaceImage(viewModel, key) { it.copy(isLoading = false, isReported = true) }
    viewModel.generationState.emit(viewModel.generationFlow.value.copy(captionsGenerating = false to "CAPTIONS_GENERATING"))
}
