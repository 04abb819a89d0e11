/*
 * Inserts a newly produced bitmap into the model's image collections and selects it. It first
 * emits the generation state with the captions flag cleared and the timestamp kept. With append it
 * prepends a new collection that copies the current generation settings. Otherwise it prepends the
 * image to the collection at index. Either way the new image lands at position 0.
 */
package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import app.generation.GeneratedCollection
import app.generation.GeneratedImage
import app.selection.ImageKey
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun AddTextToImageBitmapJob(
    model: SingleSharedViewModel,
    append: Boolean,
    bitmap: Bitmap,
    index: Int
) {
    model.generationState.emit(
        model.generationFlow.value.copy(
            captionsGenerating = false to "CAPTIONS_GENERATING",
            timestamp = model.generationFlow.value.timestamp
        )
    )
    val flow = model.generationFlow

    if (append) {
        // The new collection goes first; without a selected item it gets a generic label
        model.selectedImages.add(
            0, GeneratedCollection(
                images = mutableStateListOf(
                    GeneratedImage(
                        image = bitmap, imageDetailed = bitmap, createdAt = flow.value.timestamp
                    )
                ),
                label = if (flow.value.selectedIndex >= 0) flow.value.items.first { it.id == flow.value.selectedIndex }.label else "Collection",
                guidance = flow.value.guidance,
                strength = flow.value.strength,
                selectedModel = flow.value.selectedModel,
                prompt = flow.value.prompt,
                negativePrompt = flow.value.negativePrompt,
                width = flow.value.width,
                selectedIndex = flow.value.selectedIndex,
                batchSize = flow.value.batchSize,
                timestamp = flow.value.timestamp,
                thumbnail = flow.value.thumbnail,
                mediumCaptions = null,
                title = flow.value.title
            )
        )
        model.selectImage(
            ImageKey()
        )
    } else {
        // index must be a valid position in selectedImages, or this access throws.
        model.selectedImages[index].images.add(
            0, GeneratedImage(
                image = bitmap, imageDetailed = bitmap, createdAt = model.generationFlow.value.timestamp
            )
        )
        // Writing a copy back into the slot makes the change visible through selectedImages
        // itself, not only through the inner images list.
        model.selectedImages[index] = model.selectedImages[index].copy()
        // Points at the image just inserted, e.g. index 2 gives ImageKey(collection = 2, image =
        // 0).
        model.selectImage(
            ImageKey(
                collection = index,
                image = 0
            )
        )
    }
}
