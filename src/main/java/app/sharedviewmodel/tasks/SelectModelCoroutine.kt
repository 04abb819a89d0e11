/*
 * Emits a copy of the current generationState value with its model replaced by the given one.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.Model

suspend fun SingleSharedViewModel.selectModelCoroutine(model: Model) {
        generationState.emit(generationState.value.copy(model = model))
    }
