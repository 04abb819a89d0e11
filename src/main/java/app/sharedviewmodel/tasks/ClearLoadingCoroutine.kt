package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

// Re-emits the published state with the loading flag cleared.
suspend fun clearLoadingCoroutine(viewModel: SingleSharedViewModel) {
    // The other fields are copied from generationFlow's current value, not generationState's.
    viewModel.generationState.emit(viewModel.generationFlow.value.copy(isLoading = false))
}
