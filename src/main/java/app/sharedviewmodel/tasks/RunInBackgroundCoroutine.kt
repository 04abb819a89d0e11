/*
 * Runs runImageJob with the given flags on Dispatchers.IO and suspends the caller until the job
 * returns.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SingleSharedViewModel.runInBackgroundCoroutine(
        updateUi: Boolean,
        index: Int,
        loadingState: Boolean
) {
    withContext(Dispatchers.IO) { runImageJob(updateUi, index, loadingState) }
}
