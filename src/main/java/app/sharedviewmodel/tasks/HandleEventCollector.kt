/*
 * Routes refresh and reload UI events: each one starts a refresh of remix modes or remix styles,
 * and separately runs CheckActionJob for the same event.
 */
package app.sharedviewmodel.tasks

import androidx.lifecycle.viewModelScope
import app.imagine.result.RefreshRequested
import app.imagine.result.ReloadRequested
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.launch

suspend fun HandleEventCollector(viewModel: SingleSharedViewModel, uiEvent: UiEvent) {
  // Event types other than these two do nothing.
  when (uiEvent) {
    is RefreshRequested -> {
      // Both jobs are launched in viewModelScope, so they run concurrently, are cancelled with the
      // view model, and this function returns without waiting for them.
      viewModel.viewModelScope.launch {
        RefreshRemixModesCoroutine(viewModel = viewModel)
      }
      viewModel.viewModelScope.launch {
        CheckActionJob(uiEvent, viewModel)
      }
    }
    is ReloadRequested -> {
      viewModel.viewModelScope.launch {
        refreshRemixStylesCoroutine(viewModel)
      }
      viewModel.viewModelScope.launch {
        CheckActionJob(uiEvent, viewModel)
      }
    }
  }

}
