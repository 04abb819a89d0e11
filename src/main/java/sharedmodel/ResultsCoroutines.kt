package sharedmodel

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stops the running generation when the results are left. */
class ClearResultsCoroutine(
    private val shared: SingleSharedViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shared.cancelGeneration()
    }
}

/** Puts the generation progress back to [progress]. */
class ResetResultsCoroutine(
    private val shared: SingleSharedViewModel,
    private val progress: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        shared.setProgress(progress)
    }
}
