/*
 * Points the shared view model at MainScreen and refreshes it, then submits message as a prompt
 * only when it is non-null and non-empty.
 */
package app.home.effects

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import screens.MainScreen

class ErrorStateUpdater(
    private val sharedViewModel: SingleSharedViewModel, private val message: String?) {
    suspend fun update() {

        sharedViewModel.updateScreen(MainScreen)
        sharedViewModel.refreshScreen(MainScreen)

        if (message.isNullOrEmpty().not()) {
            sharedViewModel.submitPrompt(message!!)
        }

    }
}
