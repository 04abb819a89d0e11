/*
 * Emits generationState's current value with timestamp replaced; a null argument is stored as
 * null.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SetTimestampJob(
    model: SingleSharedViewModel, timestamp: Long?
) {
    model.generationState.emit(
        model.generationState.value.copy(timestamp = timestamp)
    )
}
