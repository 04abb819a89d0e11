/*
 * Handles result screen clicks chosen by kind, and every kind tracks one AnalyticsEvent built from
 * the given source, a fixed event name and the number 3. Kinds 0 and 3 gate their action on the
 * subscription: unsubscribed users get a paywall event with true, and subscribed users get the
 * action event. Kind 1 launches SetLoadingState in the view model's scope, and kind 2 sets
 * processing directly. Kinds 4 and 5 only track, and any other kind sends ModesEvent before
 * tracking.
 */
package app.imagine.result

import analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.launch
import resultmodel.GenerateMoreEvent
import resultmodel.GeneratePaywallEvent
import resultmodel.ModesEvent
import resultmodel.UpscaleEvent
import resultmodel.UpscalePaywallEvent

// Click callbacks of the result screen that track analytics, chosen by kind
class ResultClickLambda(
    val viewModel: ResultViewModel,
    val source: String,
    val kind: Int
) : () -> Unit {
    // Handle different click actions based on kind
    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Generate_More",
                        3
                    )
                )
                // Unsubscribed users get GeneratePaywallEvent(true) instead of the action, and
                // subscribed users go straight to GenerateMoreEvent.
                if (!viewModel.subscriptionListener.isSubscribed()) {
                    viewModel.onEvent(GeneratePaywallEvent(true))
                } else {
                    viewModel.onEvent(GenerateMoreEvent)
                }
            }
            1 -> {
                // launch returns at once, so the tracking call below does not wait for
                // SetLoadingState to finish.
                viewModel.viewModelScope.launch(block = SetLoadingState(viewModel, processing = true))
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Enhance_Icon",
                        3
                    )
                )
            }
            2 -> {
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Feedback_icon",
                        3
                    )
                )
                // Unlike kind 1, processing is set synchronously, after the tracking call.
                viewModel.setProcessing(true)
            }
            3 -> {
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "Rs_Upscale",
                        3
                    )
                )
                // Same subscription gate as kind 0, with UpscalePaywallEvent(true) or
                // UpscaleEvent.
                if (!viewModel.subscriptionListener.isSubscribed()) {
                    viewModel.onEvent(UpscalePaywallEvent(true))
                } else {
                    viewModel.onEvent(UpscaleEvent)
                }
            }
            // Kinds 4 and 5 send no event to the view model and only record analytics.
            4 -> {
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "EP_Models",
                        3
                    )
                )
            }
            5 -> {
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "EP_prompt_edit",
                        3
                    )
                )
            }
            else -> {
                // Every kind outside 0 to 5 lands here, and it sends ModesEvent before the
                // tracking call.
                viewModel.onEvent(ModesEvent)
                viewModel.analytics.track(
                    AnalyticsEvent(
                        source,
                        "EP_Modes",
                        3
                    )
                )
            }
        }
    }
}
