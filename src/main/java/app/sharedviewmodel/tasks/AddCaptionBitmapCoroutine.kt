package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage
import selection.ImageKey

suspend fun SingleSharedViewModel.addCaptionBitmapCoroutine(cacheKey: ImageKey, bitmap: Bitmap) {
        // Loading is switched off before the caption is stored.
        generationState.emit(
                generationFlow.value.copy(
                        captionsGenerating = false to "CAPTIONS_GENERATING"
                )
        )
        // Both bitmap fields get the same bitmap, so a caption has no separate watermarked image.
        selectedImages[cacheKey.groupIndex].images[cacheKey.imageIndex].captions.add(
                0,
                GeneratedImage(
                        bitmap = bitmap,
                        bitmapWithWatermark = bitmap
                )
        )
        // Puts a copy of the group back into the list, so the entry is replaced rather than only
        // mutated.
        selectedImages[cacheKey.groupIndex] =
                selectedImages[cacheKey.groupIndex].copy()
        if (!selectedImages[cacheKey.groupIndex].images[cacheKey.imageIndex].captioned) {
            updateSelectedImage(cacheKey)
        }
        // The new caption was inserted first, so the event points at index 0
        events.emit(
                GenerateVariateSuccess(cacheKey.copy(subIndex = 0))
        )
    }
