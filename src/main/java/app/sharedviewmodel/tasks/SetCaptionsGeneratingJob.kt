/*
 * Emits a copy of the generation state whose captionsGenerating pair holds false with its label;
 * other fields are unchanged.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SetCaptionsGeneratingJob(
    model: SingleSharedViewModel
) {
    model.generationState.emit(
        model.generationFlow.value.copy(
            captionsGenerating = false to "CAPTIONS_GENERATING"
        )
    )
}
