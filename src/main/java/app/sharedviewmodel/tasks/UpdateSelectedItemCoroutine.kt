/*
 * Copies the label and enabled flag of the promptHistory item at an index into tagName and
 * tagEnabled, then emits it.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.updateSelectedItemCoroutine(index: Int) {
        val historyItem = promptHistory[index]
        val updatedState = generationFlow.value.copy(
                tagName = historyItem.label,
                tagEnabled = historyItem.enabled
        )
        generationState.emit(updatedState)
    }
