package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

 /**
  * Emits ShowLoading with isLoading = false. This is the same event that loadingStopEmitter emits.
  */
 suspend fun loadingStartEmitter(viewModel: ResultViewModel) {
    viewModel.eventFlow.emit(ShowLoading(
        isLoading = false
    ))
}
