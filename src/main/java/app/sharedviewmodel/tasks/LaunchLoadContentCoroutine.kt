/*
 * Moves the content load for a key onto the IO dispatcher. The caller suspends until the load and
 * its error handling finish.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ImageKey

suspend fun launchLoadContentCoroutine(viewModel: SingleSharedViewModel, key: ImageKey) {
    withContext(Dispatchers.IO) {
        loadContentCoroutine(viewModel, key)
    }
}
