/*
 * Emits a copy of the current generation state with isLoadingImages set to loading and everything
 * else kept.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SetLoadingJob(
    model: SingleSharedViewModel, loading: Boolean
) {
    model.generationState.emit(
        model.generationFlow.value.copy(
            isLoadingImages = loading
        )
    )
}
