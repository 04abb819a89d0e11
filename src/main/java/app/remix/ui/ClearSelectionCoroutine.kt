/*
 * Emits the ClearSelection event on the view model's eventFlow, and wraps that emit in a suspend
 * block that a coroutine launch can take. The block ignores both its scope and its completion
 * argument.
 */
package app.remix.ui

import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun ImageRemixHomeViewModel.emitClearSelection() {
    eventFlow.emit(ClearSelection)
}

/**
 * The launch block form the view model starts: viewModelScope.launch(block = ClearSelectionCoroutine(vm, null)).
 */
internal class ClearSelectionCoroutine(
    private val viewModel: ImageRemixHomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.emitClearSelection()
}
