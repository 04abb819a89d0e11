/*
 * Emits an AcknowledgeImageRemove event that carries the given key unchanged, unlike the reset
 * variant, which rebuilds the key from its id.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import image.ImageKey

internal class EmitResultLambda(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
) {
    suspend operator fun invoke() {
        viewModel.events.emit(
            AcknowledgeImageRemove(key),
        )
    }
}
