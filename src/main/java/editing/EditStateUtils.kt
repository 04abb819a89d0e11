package editing

import android.graphics.Bitmap
import app.sharedviewmodel.extensions.currentImageKey
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage
import selection.ImageKey

/**
 * The settings a result image was made with, read from the shared view model for the image at a
 * key: its collection's prompt where the collection has one, otherwise the generation settings,
 * and the input image and mask of a remix or in-painting.
 */
object EditStateUtils {
    fun currentKey(viewModel: SingleSharedViewModel): ImageKey = viewModel.currentImageKey()

    fun prompt(viewModel: SingleSharedViewModel, key: ImageKey): String =
        viewModel.selectedImages.getOrNull(key.collectionIndex)?.prompt ?: viewModel.generationFlow.value.prompt

    fun negativePrompt(viewModel: SingleSharedViewModel, key: ImageKey): String =
        viewModel.generationFlow.value.negativePrompt

    fun guidance(viewModel: SingleSharedViewModel, key: ImageKey): Float =
        viewModel.selectedImages.getOrNull(key.collectionIndex)?.guidance ?: viewModel.generationFlow.value.scale

    /** The image strength of a remix (how far the result may move from the input image). */
    fun denoise(viewModel: SingleSharedViewModel, key: ImageKey): Float =
        viewModel.generationFlow.value.strength

    fun bitmap(viewModel: SingleSharedViewModel, key: ImageKey): Bitmap? = viewModel.uiState.value.primaryBitmap

    fun imagePath(viewModel: SingleSharedViewModel, key: ImageKey): String? = viewModel.uiState.value.primaryPath

    fun maskBitmap(viewModel: SingleSharedViewModel, key: ImageKey): Bitmap? = viewModel.uiState.value.secondaryBitmap

    fun maskPath(viewModel: SingleSharedViewModel, key: ImageKey): String? = viewModel.uiState.value.secondaryPath
}

/** The result image at key: a variation of it when the key names one (captionIndex >= 0). */
fun findImage(viewModel: SingleSharedViewModel, key: ImageKey): GeneratedImage {
    val image = viewModel.selectedImages[key.collectionIndex].images[key.imageIndex]
    return if (key.captionIndex >= 0) image.captions[key.captionIndex] else image
}

/** Replaces the image at key, or its variation when the key names one, with its changed copy. */
fun replaceImage(viewModel: SingleSharedViewModel, key: ImageKey, change: (GeneratedImage) -> GeneratedImage) {
    val images = viewModel.selectedImages[key.collectionIndex].images
    if (key.captionIndex >= 0) images[key.imageIndex].captions[key.captionIndex] = change(findImage(viewModel, key))
    else images[key.imageIndex] = change(findImage(viewModel, key))
}
