/*
 * Hides the bulk-save disclaimer in uiState, records the acknowledgement in shared preferences,
 * then emits an event telling collectors to hide it.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.bumptech.glide.PreferenceWriter

class BulkSaveDisclaimerEmitter(private val viewModel: ResultViewModel) {
    suspend fun emit() {
        viewModel.uiState = viewModel.uiState.copy(isBulkSaveDisclaimerVisible = false)
        // Persist that the disclaimer has been acknowledged
        PreferenceWriter.put("BulkSaveDisclaimer", true, viewModel.pref.sharedPreferences)
        // The state change and the stored flag are both in place before collectors receive the
        // hide event.
        viewModel.eventFlow.emit(BulkSaveDisclaimerEvent(show = false))
    }
}
