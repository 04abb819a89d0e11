/*
 * Emits ShowLoading(false) on the view model's event flow to stop loading.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

 suspend fun loadingStopEmitter(viewModel: ResultViewModel) {
    viewModel.eventFlow.emit(ShowLoading(
        isLoading = false
    ))
}
