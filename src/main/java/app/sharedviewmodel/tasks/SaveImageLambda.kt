/*
 * Builds a SaveRequest from either the current generation state or the selected image at position,
 * then passes it to generateImageUsingInPaint and returns that call's result.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import java.io.File
import request.SaveRequest

internal class SaveImageLambda(
    private val viewModel: SingleSharedViewModel,
    private val useCurrent: Boolean,
    private val position: Int,
) {
    suspend operator fun invoke(): Any? {
        val state = viewModel.generationFlow.value
        val selected = viewModel.selectedImages
        // When useCurrent is false, each field falls back to the state's value if position is out
        // of range or that field of the selected item is null. For example, position 3 with two
        // selected images takes every field from the state. mediaId is taken from duration only
        // when useCurrent is true.
        val saveRequest = SaveRequest(
            title = if (useCurrent) state.title else selected.getOrNull(position)?.title ?: state.title,
            scale = if (useCurrent) state.scale else selected.getOrNull(
                position
            )?.scale
                ?: state.scale,
            preview = if (useCurrent) {
                // These !! throw NullPointerException when the state's value is null. The same
                // applies to previewUrl, mask and maskUrl below, including on the fallback path.
                state.preview!!
            } else {
                selected.getOrNull(position)?.preview
                    ?: state.preview!!
            },
            if (useCurrent) {
                state.previewUrl!!
            } else {
                selected.getOrNull(position)?.previewUrl
                    ?: state.previewUrl!!
            },
            File(""),
            mask = if (useCurrent) {
                state.mask!!
            } else {
                selected.getOrNull(position)?.mask
                    ?: state.mask!!
            },
            if (useCurrent) {
                state.maskUrl!!
            } else {
                selected.getOrNull(position)?.maskUrl
                    ?: state.maskUrl!!
            },
            File(""),
            mediaId = if (useCurrent) state.duration else null,
            prompt = if (useCurrent) state.prompt else selected.getOrNull(
                position
            )?.prompt
                ?: state.prompt,
            "",
            "",
            0,
        )
        return viewModel.generateImageUsingInPaint(saveRequest)
    }
}
