package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine that emits generate event to the event flow
class EmitGenerateCoroutine(
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emit a generate event using the GenerateEvent object
    override suspend fun invoke(scope: CoroutineScope) {
        // GenerateEvent is a single object, so every emission is the same instance.
        viewModel.eventFlow.emit(GenerateEvent)
    }
}
