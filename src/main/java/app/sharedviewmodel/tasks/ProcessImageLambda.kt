/*
 * Runs RunWithCallbacksCoroutine with the stored flags and position on the IO dispatcher, so the
 * caller suspends until the work is done while that work runs off the calling thread.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessImageLambda(
    private val viewModel: SingleSharedViewModel,
    private val useCurrent: Boolean,
    private val position: Int,
    private val inPaintTask: Boolean,
) {
    suspend operator fun invoke() {
        withContext(
            Dispatchers.IO
        ) {
            RunWithCallbacksCoroutine(
                viewModel,
                useCurrent,
                position,
                inPaintTask,
            )()
        }
    }
}
