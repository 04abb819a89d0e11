package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import flows.collectEach
import kotlinx.coroutines.flow.update

// Loads the banned words into the generation state, then follows the preferences flow.
internal suspend fun refreshStateJob(viewModel: SingleSharedViewModel) {
    // Banned words are loaded once, before any preference updates are applied.
    viewModel.generationState.update {
        it.copy(
            bannedWords = viewModel.getBannedWords()
        )
    }
    // Suspends for as long as preferences keep emitting, and each value goes to refreshSettings.
    viewModel.preferences.observe().collectEach { prefs -> viewModel.refreshSettings(prefs) }
}
