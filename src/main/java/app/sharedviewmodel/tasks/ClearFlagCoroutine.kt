/*
 * Emits a copy of the current generationState value with flagIndex replaced by the given index.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.clearFlagCoroutine(flagIndex: Int) {
        val updatedState = generationState.value.copy(flagIndex = flagIndex)
        generationState.emit(updatedState)
    }
