/*
 * Publishes a copy of the generation state with only mode replaced. The Int is passed through
 * without any check.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun setModeCoroutine(viewModel: SingleSharedViewModel, mode: Int) {
    viewModel.generationState.emit(
        viewModel.generationState.value.copy(
            mode = mode
        )
    )
}
