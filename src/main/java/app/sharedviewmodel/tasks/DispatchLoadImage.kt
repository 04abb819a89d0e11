/*
 * Runs an image-load generation on the IO dispatcher: runRequestCoroutine builds the request, and
 * the returned bitmap is applied through ApplyEnhancedImage on Main.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import selection.ImageKey

suspend fun DispatchLoadImage(viewModel: SingleSharedViewModel, key: ImageKey) {
  withContext(Dispatchers.IO) {
    viewModel.runGeneration(prepareRequest = { runRequestCoroutine(viewModel, key) }, onReceiveResponse = { bitmap -> withContext(Dispatchers.Main) { ApplyEnhancedImage(viewModel, key, bitmap)(this) } })
  }
}
