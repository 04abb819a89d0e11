/*
 * Emits the generation state with progress set to the key's collection value; the key's image part
 * is not read.
 */
package app.sharedviewmodel.tasks

import app.selection.ImageKey
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SetProgressJob(
    model: SingleSharedViewModel, key: ImageKey
) {
    model.generationState.emit(
        model.generationFlow.value.copy(
            progress = key.collection
        )
    )
}
