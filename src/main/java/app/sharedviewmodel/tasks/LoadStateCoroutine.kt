package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.loadStateCoroutine(model: String) {
        // Only isProfane changes, set to the profanity check result for model.
        val updatedState = generationFlow.value.copy(hasProfanity = checkProfanityUseCase(model))
        generationState.emit(updatedState)
    }
