/*
 * Collects the shared view model's resultEvents and passes each one, together with both view
 * models and onDismiss, to resultEventCollector for as long as collection runs.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import flows.collectFlow

 suspend fun sharedFlowCollector(viewModel: ResultViewModel, sharedViewModel: SingleSharedViewModel, onDismiss: () -> Unit) {
    sharedViewModel.resultEvents.collectFlow {
        resultEventCollector(
            it,
            viewModel,
            sharedViewModel,
            onDismiss = onDismiss
        )
    }
}
