/*
 * Answers a reset request, wrapped in a launch block. When pref.isAllowed() is true, the
 * ResetGeneration event is emitted on eventFlow. Otherwise uiState is replaced by a copy carrying
 * RemixDialog.DEFAULT, so a dialog state is set instead of a reset.
 */
package app.remix.ui

import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import dialogs.RemixDialog

internal suspend fun ImageRemixHomeViewModel.resetOrShowDialog() {
    when {
        pref.isAllowed() -> eventFlow.emit(ResetGeneration)
        else -> uiState.value = getUiState().copy(RemixDialog.DEFAULT)
    }
}

/**
 * The launch block form the view model starts: viewModelScope.launch(block = ResetOrShowDialogCoroutine(vm, null)).
 */
internal class ResetOrShowDialogCoroutine(
    private val viewModel: ImageRemixHomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.resetOrShowDialog()
}
