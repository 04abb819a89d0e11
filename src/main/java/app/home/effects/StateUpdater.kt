/*
 * Once on first composition, this replaces uiData with a copy of the current UI state whose
 * premiumFeatures come from remoteConfig.
 */
package app.home.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel

/**
 * Effect that updates UI state with the core config.
 */
@Composable
fun StateUpdater(
    t2iViewModel: TextToImageHomeViewModel
) {
    LaunchedEffect(Unit) {
        val updatedState = t2iViewModel.getUiState()
        // Every other field keeps the value returned by getUiState.
        t2iViewModel.uiData.value = updatedState.copy(
            premiumFeatures = t2iViewModel.remoteConfig()
        )
    }
}
