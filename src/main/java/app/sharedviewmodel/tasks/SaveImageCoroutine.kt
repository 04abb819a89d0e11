/*
 * Saves one image chosen by an ImageKey, using the group's label and its model option's prompt and
 * index.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey

suspend fun SingleSharedViewModel.saveImageCoroutine(key: ImageKey): Any? {
        val imageData = selectedImages[key.groupIndex]
        // getOrNull means an out-of-range modelIndex gives an empty prompt and a null seed rather
        // than failing.
        val prompt = generationFlow.value.modelOptions.getOrNull(imageData.modelIndex)?.prompt ?: ""
        val seed = generationFlow.value.modelOptions.getOrNull(imageData.modelIndex)?.index
        return saveImage(
                imageData.label,
                prompt,
                seed,
                imageData.images[key.imageIndex].bitmap
        )
    }
