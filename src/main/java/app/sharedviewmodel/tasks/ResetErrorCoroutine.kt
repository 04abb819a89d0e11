/*
 * Emits the latest generationFlow value into generationState with both prompt errors cleared and
 * both prompt texts emptied.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.resetErrorCoroutine() {
        // The prompt text is reset along with the errors, so the user's typed prompt and negative
        // prompt are discarded too.
        val updatedState = generationFlow.value.copy(
                promptError = null,
                negativePromptError = null,
                prompt = "",
                negativePrompt = ""
        )
        generationState.emit(updatedState)
    }
