package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

 /**
  * Emits ShowLoading with isLoading = true to start the loading indicator.
  */
 suspend fun loadingStartEmitter(viewModel: ResultViewModel) {
    viewModel.eventFlow.emit(ShowLoading(
        isLoading = true
    ))
}
