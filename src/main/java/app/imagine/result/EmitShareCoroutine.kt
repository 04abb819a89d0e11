package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine that emits share event to the event flow
class EmitShareCoroutine(
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Emit a share event using the ShareEvent object
    override suspend fun invoke(scope: CoroutineScope) {
        // ShareEvent is a single object, so every share emits the same instance.
        viewModel.eventFlow.emit(ShareEvent)
    }
}
