package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

// Stores the given slider value in the generation state.
internal suspend fun updateScaleJob(viewModel: SingleSharedViewModel, value: Float) {
    // Only sliderValue changes. scale, which caption requests send, is left as it was.
    viewModel.generationState.emit(viewModel.generationFlow.value.copy(sliderValue = value))
}
