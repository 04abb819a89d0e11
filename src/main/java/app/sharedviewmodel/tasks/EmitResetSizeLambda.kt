/*
 * Emits an AcknowledgeImageRemove event whose ImageKey keeps only the given key's id and puts -1
 * and 0 in its other two positions.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import image.ImageKey

internal class EmitResetSizeLambda(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
) {
    suspend operator fun invoke() {
        viewModel.events.emit(
            AcknowledgeImageRemove(
                ImageKey(
                    key.id,
                    -1,
                    0
                )
            ),
        )
    }
}
