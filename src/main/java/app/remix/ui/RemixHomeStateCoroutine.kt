package app.remix.ui

import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import dialogs.RemixDialog

/**
 * When pref allows it, a reset event is emitted. Otherwise only the dialog state is set and
 * nothing is reset.
 */
internal suspend fun ImageRemixHomeViewModel.resetOrShowDialog() {
    when {
        pref.isAllowed() -> eventFlow.emit(ResetGeneration)
        else -> _uiState.value = getUiState().copy(RemixDialog.DEFAULT)
    }
}
