package app.home.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import dialogs.DialogType

/**
 * Effect that shows the IAP dialog and sends IAP analytics.
 */
@Composable
fun IapTrackingEffect(
    t2iViewModel: TextToImageHomeViewModel
) {
    LaunchedEffect(Unit) {
        // The dialog is requested before the analytics event, on each entry into composition.
        t2iViewModel.onEvent(ShowDialog(DialogType.IAP))
        t2iViewModel.onEvent(SendAnalyticsEvent("Auto_Home_IAP"))
    }
}
