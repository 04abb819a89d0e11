package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

// Stores the given flag in the generation state.
internal suspend fun setBusyJob(viewModel: SingleSharedViewModel, isBusy: Boolean) {
    // Only isBusy changes, and every other field is copied from the current value.
    viewModel.generationState.emit(viewModel.generationFlow.value.copy(isBusy = isBusy))
}
