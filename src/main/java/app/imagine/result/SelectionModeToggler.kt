/*
 * Flips selection mode on or off, with update applying the change atomically to the current
 * selectionState value.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.flow.update

class SelectionModeToggler(private val viewModel: ResultViewModel) {
    suspend fun toggle() {
        viewModel.selectionState.update { it.copy(isSelectionMode = !it.isSelectionMode) }
    }
}
