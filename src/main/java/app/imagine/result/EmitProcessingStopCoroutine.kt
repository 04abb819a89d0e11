package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine that emits a ProcessingEvent carrying false
class EmitProcessingStopCoroutine(
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emit the event with false on the view model's event flow
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; the only effect is this emission on eventFlow.
        viewModel.eventFlow.emit(ProcessingEvent(false))
    }
}
