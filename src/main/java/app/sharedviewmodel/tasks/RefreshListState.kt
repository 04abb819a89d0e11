/*
 * Loads the remix modes, stores them in generation state with the first one selected, then selects
 * index 0.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun RefreshListState(viewModel: SingleSharedViewModel) {
  val remixModes = viewModel.getRemixModesUseCase()
  // getOrNull leaves the selection null when the list is empty.
  viewModel.generationState.emit(viewModel.generationState.value.copy(remixModes = remixModes.toMutableList(), selectedRemixMode = remixModes.getOrNull(0)))
  viewModel.selectIndex(0)
}
