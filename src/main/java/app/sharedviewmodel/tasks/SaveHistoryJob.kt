/*
 * Builds a history entry from the current prompt and negative prompt, stamped with the current
 * date-time and time. It saves the entry with the selected style and mode on Dispatchers.IO.
 */
package app.sharedviewmodel.tasks

import app.belledor.PromptHistoryModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import java.time.LocalTime

suspend fun SaveHistoryJob(
    model: SingleSharedViewModel
) {
    val historyModel = PromptHistoryModel(
        model.generationFlow.value.prompt, model.generationFlow.value.negativePrompt,
        "", LocalDateTime.now(), LocalTime.now()
    )
    withContext(Dispatchers.IO) {
        model.userSession.saveHistoryEntry(historyModel, model.homeUiState.value.selectedStyleId, model.generationFlow.value.selectedMode)
    }
}
