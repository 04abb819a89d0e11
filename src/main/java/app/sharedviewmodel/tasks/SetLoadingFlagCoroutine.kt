/*
 * Publishes a copy of the current generation state with exportImageLoading set to the given value
 * and all other fields unchanged.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun setLoadingFlagCoroutine(viewModel: SingleSharedViewModel, enabled: Boolean) {
    viewModel.generationState.emit(
        viewModel.generationState.value.copy(exportImageLoading = enabled)
    )
}
