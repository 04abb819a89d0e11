package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine that emits close event to the event flow
class EmitCloseCoroutine(
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emit a close event using the CloseEvent object
    override suspend fun invoke(scope: CoroutineScope) {
        // CloseEvent is a single object, so every close emits the same instance.
        viewModel.eventFlow.emit(CloseEvent)
    }
}
