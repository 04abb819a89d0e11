/*
 * Emits a copy of generationState's current value in which only scale is replaced.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SetScaleJob(
    model: SingleSharedViewModel, scale: Float
) {
    model.generationState.emit(
        model.generationState.value.copy(
            scale = scale
        )
    )
}
