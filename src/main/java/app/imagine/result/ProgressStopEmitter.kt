/*
 * Emits ShowProgress(false) on the result view model's event flow to hide progress.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

 suspend fun progressStopEmitter(viewModel: ResultViewModel) {
    viewModel.eventFlow.emit(
        ShowProgress(
            false
        )
    )
}
