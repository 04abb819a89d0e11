/*
 * Logs under the devlog tag, then flips the loading overlay flag.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import logging.Forest
import logging.LogTree

class LoadingOverlayToggler(private val viewModel: ResultViewModel) {
    fun refresh() {
        Forest.tag("devlog")
        LogTree.log()
        val state = viewModel.uiState
        // A toggle rather than a set, so two calls in a row restore the original value.
        viewModel.uiState = state.copy(
            showLoadingOverlay = !state.showLoadingOverlay
        )
    }
}
