/*
 * Emits the latest generationFlow value into generationState with hasProfanity reset to false.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.clearProfanityCoroutine() {
        val updatedState = generationFlow.value.copy(hasProfanity = false)
        generationState.emit(updatedState)
    }
