/*
 * Updates the shared generation state, then inserts a bitmap into the view model's list of
 * collections and moves the selection onto it. The state emit comes first, so the status is set
 * before the list changes. In both branches, the selection change happens after the insert.
 */
package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedCollection
import model.GeneratedImage
import selection.ImageKey

// Sets the "CAPTIONS_GENERATING" status, then inserts the bitmap either as a new collection
// at the top of the list or as the first image of the collection at imageIndex.
internal suspend fun addInPaintBitmapJob(
    viewModel: SingleSharedViewModel,
    setCollection: Boolean,
    bitmap: Bitmap,
    imageIndex: Int,
) {
    // Emits a copy of the current generationFlow value, so every field not named here keeps its
    // value.
    viewModel.generationState.emit(
        viewModel.generationFlow.value.copy(
            captionsGenerating = false to "CAPTIONS_GENERATING",
            seed = viewModel.generationFlow.value.seed
        )
    )
    if (setCollection) {
        // Inserting at index 0 moves every existing collection down by one, so a collection at
        // index 2 is at index 3 afterwards.
        viewModel.selectedImages.add(
            0,
            GeneratedCollection(
                images = mutableStateListOf(GeneratedImage(bitmap, bitmap, seed = viewModel.generationFlow.value.seed)),
                prompt = viewModel.generationFlow.value.prompt,
                styleIds = viewModel.generationFlow.value.styleIds,
                title = viewModel.generationFlow.value.title,
                count = viewModel.generationFlow.value.selectedCount,
                selectedPreview = viewModel.generationFlow.value.previewImage,
                imageInputPrompt = viewModel.generationFlow.value.sourceImage,
                description = viewModel.generationFlow.value.description,
                subtitle = viewModel.generationFlow.value.subtitle,
                type = "Collection",
                isFavorite = false,
                seed = viewModel.generationFlow.value.seed,
                scale = viewModel.generationFlow.value.scale
            )
        )
        viewModel.selectImage(ImageKey())
    } else {
        // imageIndex must be a valid index into selectedImages. The new image goes first, so the
        // older images each move down by one.
        viewModel.selectedImages[imageIndex].images.add(
            0,
            GeneratedImage(bitmap, bitmap, seed = viewModel.generationFlow.value.seed)
        )
        // Writes a fresh copy of the collection back into the same slot, so the outer list records
        // a change at that index and not only the inner image list.
        viewModel.selectedImages[imageIndex] = viewModel.selectedImages[imageIndex].copy()
        // Selects the new image at the position it was just inserted at.
        viewModel.selectImage(ImageKey(imageIndex, 0))
    }
}
