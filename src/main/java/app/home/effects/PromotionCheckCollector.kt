/*
 * Runs once on first composition. It reads a stored integer and only when that equals 2 asks the
 * view model whether the promotion applies. If it does, the sheet is shown.
 */
package app.home.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel

/**
 * Effect that checks the Genie promotion.
 * Shows the promotion sheet if applicable.
 */
@Composable
fun PromotionCheckCollector(
    t2iViewModel: TextToImageHomeViewModel
) {
    LaunchedEffect(Unit) {
        // A missing key reads as 0, so nothing is shown until the value is stored as 2.
        val shouldShowPromotion = t2iViewModel.pref.sharedPreferences.getInt("Genie Promotion", 0) == 2
        if (!shouldShowPromotion) return@LaunchedEffect
        if (t2iViewModel.geniePromotion()) {
            t2iViewModel.updateSheetVisibility(true)
        }
    }
}
