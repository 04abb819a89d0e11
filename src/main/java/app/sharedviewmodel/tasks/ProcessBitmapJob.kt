package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import app.utils.onImageGenerated
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProcessBitmapJob(
    model: SingleSharedViewModel,
    append: Boolean,
    index: Int,
    bitmap: Bitmap
) {
    // The image lists are Compose state, so they are changed on the main thread
    withContext(Dispatchers.Main) {
        AddTextToImageBitmapJob(model, append, bitmap, index)
    }
    // This runs back on the caller's dispatcher, after the main-thread update has finished.
    onImageGenerated(model.preferences)
}
