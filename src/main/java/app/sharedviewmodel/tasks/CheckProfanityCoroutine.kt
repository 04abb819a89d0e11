package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.checkProfanityCoroutine(prompt: String) {
        // Only hasProfanity changes, set to the profanity check result for prompt.
        val updatedState = generationFlow.value.copy(hasProfanity = checkProfanityUseCase(prompt))
        generationState.emit(updatedState)
    }
