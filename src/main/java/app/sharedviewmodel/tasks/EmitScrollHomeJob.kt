/*
 * Emits SvmUiEvent.ScrollHome on the model's events flow for its collectors.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun EmitScrollHomeJob(
    model: SingleSharedViewModel
) {
    model.events.emit(SvmUiEvent.ScrollHome)
}
