package app.home.effects

import androidx.compose.runtime.Composable

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

import navigation.Navigator

/**
 * Each effect below is keyed on Unit and starts its own coroutine once on entry. Launch order
 * follows call order, but their suspended work may interleave.
 */
@Composable
fun TextToImageHomeScreen(
    singleSharedViewModel: SingleSharedViewModel,
    t2iViewModel: TextToImageHomeViewModel,
    navigator: Navigator,
    deviceOrientation: String,
    screenActions: (Any) -> Unit
) {
    // Effect for clearing the tag selection of the shared view model
    SharedViewModelRefreshEffect(singleSharedViewModel)

    // Effect for logging prompt changes
    PromptFlowCollector(t2iViewModel)

    // Effect for showing the IAP dialog and tracking it
    IapTrackingEffect(t2iViewModel)

    // Effect for updating UI state with the core config
    StateUpdater(t2iViewModel)

    // Effect for checking the Genie promotion
    PromotionCheckCollector(t2iViewModel)
}
