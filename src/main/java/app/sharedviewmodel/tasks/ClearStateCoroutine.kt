/*
 * Emits the latest generationFlow value into generationState with its mode set back to
 * GenerationMode.DEFAULT.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import mode.GenerationMode

suspend fun SingleSharedViewModel.clearStateCoroutine() {
        generationState.emit(generationFlow.value.copy(mode = GenerationMode.DEFAULT))
    }
