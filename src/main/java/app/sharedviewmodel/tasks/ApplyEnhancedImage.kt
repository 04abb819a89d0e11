package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey
import editing.replaceImage
import kotlinx.coroutines.CoroutineScope
import lookup.targetImage

/**
 * Writes the enhanced bitmap into the image at key, clears the captions loading flag,
 * then announces the change.
 */
internal class ApplyEnhancedImage(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
    private val bitmap: Bitmap,
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The first edit keeps the image's bitmap as originalBitmap, so undo can bring it back; later
        // edits leave originalBitmap as it is.
        if (!targetImage(viewModel, key).isModified) {
            // Keep the current bitmap of the image (or variation) before it is replaced.
            replaceImage(viewModel, key) { it.copy(originalBitmap = it.bitmap) }
        }
        // -1 addresses the image slot itself; any other value indexes its variants list.
        if (key.variantIndex == -1) {
            viewModel.imageGroups[key.groupIndex].images[key.imageIndex] =
                targetImage(viewModel, key).copy(bitmap = bitmap, isGenerated = true, isModified = true)
        } else {
            viewModel.imageGroups[key.groupIndex].images[key.imageIndex].variants[key.variantIndex] =
                targetImage(viewModel, key).copy(bitmap = bitmap, isGenerated = true, isModified = true)
        }
        // State is emitted before the event, so event handlers already see loading switched off.
        val state = viewModel.uiState.value.copy(
            loadingState = Pair(
                false,
                "CAPTIONS_GENERATING"
            )
        )
        viewModel.mutableUiState.emit(state)
        viewModel.events.emit(ImageUpdatedEvent(key))
    }
}
