package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine that emits a BusyEvent carrying true
class EmitBusyCoroutine(
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emit the event with true on the view model's event flow
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; this only emits BusyEvent(true) on eventFlow.
        viewModel.eventFlow.emit(BusyEvent(true))
    }
}
