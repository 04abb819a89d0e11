package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selection.ImageKey

/**
 * Switches to Main so the state update and list changes run on the main thread.
 */
suspend fun SingleSharedViewModel.processBitmapCoroutine(cacheKey: ImageKey, bitmap: Bitmap) =
        withContext(Dispatchers.Main) { addCaptionBitmapCoroutine(cacheKey, bitmap) }
