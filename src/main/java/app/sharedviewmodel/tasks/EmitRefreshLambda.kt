/*
 * Emits the single shared EmptyState instance on the view model's events flow each time it is
 * invoked.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

internal class EmitRefreshLambda(
    private val viewModel: SingleSharedViewModel,
) {
    suspend operator fun invoke() {
        viewModel.events.emit(EmptyState.instance)
    }
}
