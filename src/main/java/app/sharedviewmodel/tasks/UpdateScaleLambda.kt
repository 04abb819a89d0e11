/*
 * Sets scale in the generation state to the given value by emitting a copy of the current state.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

internal class UpdateScaleLambda(
    private val viewModel: SingleSharedViewModel,
    private val scale: Float,
) {
    suspend operator fun invoke() {
        // Unlike the opacity update, this reads the current value from generationState itself
        // rather than from generationFlow.
        viewModel.generationState
            .emit(
                viewModel.generationState
                    .value
                    .copy(scale = scale)
            )
    }
}
