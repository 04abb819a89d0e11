package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage
import selection.ImageKey

suspend fun SingleSharedViewModel.addVariationCoroutine(key: ImageKey, bitmap: Bitmap) {
        // Loading is switched off before the variation is stored.
        generationState.emit(
                generationFlow.value.copy(
                        captionsGenerating = false to "CAPTIONS_GENERATING"
                )
        )
        // Both bitmap fields get the same bitmap, so a variation has no separate watermarked image.
        selectedImages[key.groupIndex].images[key.imageIndex].captions.add(
                0,
                GeneratedImage(
                        bitmap = bitmap,
                        bitmapWithWatermark = bitmap
                )
        )
        // Puts a copy of the group back into the list, so the entry is replaced rather than only
        // mutated.
        selectedImages[key.groupIndex] =
                selectedImages[key.groupIndex].copy()
        if (!selectedImages[key.groupIndex].images[key.imageIndex].captioned) {
            updateSelectedImage(key)
        }
        // The new variation was inserted first, so the event points at index 0
        events.emit(
                GenerateVariateSuccess(key.copy(subIndex = 0))
        )
    }
