package app.home.effects

import app.analytics.event.AnalyticsEvent
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel

/**
 * The home screen's onEventTrigger: analytics events are logged by the home view model, every
 * TextEvent goes through ViewModelEventHandler (shared view model first, then the home view model).
 */
class HomeEventRouter(
    private val homeViewModel: TextToImageHomeViewModel,
    private val sharedViewModel: SingleSharedViewModel,
) : (Any) -> Unit {
    private val handler = ViewModelEventHandler(1, homeViewModel, sharedViewModel)

    override fun invoke(event: Any) {
        when (event) {
            is AnalyticsEvent -> homeViewModel.logEvent(event)
            is TextEvent -> handler(event)
            else -> {}
        }
    }
}

/** The prompt-history sheet's events: reuse an entry, or delete it. */
class PromptHistoryHandler(private val sharedViewModel: SingleSharedViewModel, private val homeViewModel: TextToImageHomeViewModel) : (Any) -> Unit {
    override fun invoke(event: Any) {
        when (event) {
            is PromptOnClick -> {
                sharedViewModel.submitPrompt(event.promptModel.prompt)
                sharedViewModel.updateNegativePrompt(event.promptModel.negativePrompt)
                // An entry's negative prompt is shown in home's field.
                if (!event.promptModel.negativePrompt.isNullOrEmpty()) homeViewModel.onEvent(ToggleNegativePromptSwitch())
                // The entry's style and mode, once the history list holds it.
                sharedViewModel.promptHistory.indexOfFirst { it.prompt == event.promptModel.prompt }.takeIf { it >= 0 }?.let(sharedViewModel::selectStyle)
            }
            is DeletePrompt -> sharedViewModel.deletePrompt(event.promptModel)
            else -> {}
        }
    }
}
