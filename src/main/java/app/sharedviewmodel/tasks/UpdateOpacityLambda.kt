/*
 * Sets scale to the given opacity, copying the other fields from generationFlow's current value.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

internal class UpdateOpacityLambda(
    private val viewModel: SingleSharedViewModel,
    private val opacity: Float,
) {
    suspend operator fun invoke() {
        // The read and the emit are separate steps with no retry, so a change made between them is
        // replaced.
        viewModel.generationState
            .emit(
                viewModel.generationFlow.value
                    .copy(scale = opacity)
            )
    }
}
