package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.markImageAdded

// Adds the bitmap on the main dispatcher, then records the addition in the preferences.
internal suspend fun addBitmapFlowJob(
    viewModel: SingleSharedViewModel,
    isCollection: Boolean,
    index: Int,
    bitmap: Bitmap
) {
    // The images list is Compose state, so it changes on Main. withContext waits for it to finish.
    withContext(Dispatchers.Main) { addInPaintBitmapJob(viewModel, isCollection, bitmap, index) }
    // Runs only after the bitmap was added. If adding throws, nothing is recorded.
    viewModel.preferences.markImageAdded()
}
