package app.remix.ui

import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel

/**
 * emit suspends, so this must run inside a coroutine.
 */
internal suspend fun ImageRemixHomeViewModel.emitClearSelection() {
    eventFlow.emit(ClearSelection)
}
