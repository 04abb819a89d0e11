/*
 * Emits the shared DefaultEvent object into the result view model's event flow.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

class EmitDefaultEvent(private val viewModel: ResultViewModel) {
    suspend fun emit() {
        viewModel.eventFlow.emit(DefaultEvent)
    }
}
