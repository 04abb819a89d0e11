/*
 * Runs one-time home setup, then forwards each event from homeViewModel.eventFlowState to a single
 * ScreenEventHandler. The setup steps finish before collection starts, and collect then suspends
 * until that flow completes.
 */
package app.home.effects

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import app.sharedviewmodel.tasks.EditState
import app.state.BottomSheetState
import routes.NavigationRoute
import android.app.Activity

class HomeStateCollector(
    private val promptState: EditState, private val homeViewModel: TextToImageHomeViewModel, private val dialogState: BottomSheetState, private val onNavigate: ((NavigationRoute) -> Unit), private val activity: Activity, private val sharedViewModel: SingleSharedViewModel
) {
    suspend fun collect() {
        // Runs only when the prompt text is non-empty.
        if (promptState.text.length > 0) {
            homeViewModel.onEvent(ToggleNegativePromptSwitch())
        }

        // Dismissing the sheet later runs PromptActionCallback action 0, which sends
        // ShowDialog(PremiumDialog).
        dialogState.onDismiss = PromptActionCallback(homeViewModel, 0)

        val eventHandler = ScreenEventHandler(onNavigate, activity, sharedViewModel, homeViewModel)
        homeViewModel.eventFlowState.collect {
            eventHandler.onEvent(it)
        }
    }
}
