/*
 * Runs addVariationCoroutine for the given key and bitmap on Dispatchers.Main and returns its
 * result, so callers on background threads can hand results back.
 */
package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selection.ImageKey

suspend fun SingleSharedViewModel.processBitmapCoroutine(key: ImageKey, bitmap: Bitmap) =
        withContext(Dispatchers.Main) { addVariationCoroutine(key, bitmap) }
