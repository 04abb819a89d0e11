/*
 * Asks the view model's imageHelper whether the result screen should show, and stores the answer
 * as showResultScreen in a copy of uiState.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

class ResultStateLoader(private val model: ResultViewModel) {
    suspend fun load() {
        val state = model.uiState
        val showResultScreen = model.imageHelper()
        model.uiState = state.copy(showResultScreen = showResultScreen)
    }
}
