/*
 * Emits the StartAdLoadingEvent object on the result view model's event flow.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

 suspend fun startAdLoadingEmitter(viewModel: ResultViewModel) {
    viewModel.eventFlow.emit(
        StartAdLoadingEvent
    )
}
