/*
 * Handles a click payload of unknown type from the result screen and branches on its runtime type:
 * a ResultItem picks an image format, a DownloadChoice picks a download mode, and an Int picks an
 * aspect ratio. Each branch checks the subscription first and opens the result paywall if locked
 * or premium content is chosen without one. The result view model receives selections, events and
 * analytics. The shared view model receives the mime type and the search-active flag. A null
 * payload, or any other type, matches no branch and does nothing.
 */
package app.imagine.result

import analytics.ScreenAnalyticsEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import download.DownloadAll
import download.DownloadChoice
import download.DownloadCollection
import download.DownloadImage
import events.PaywallEvent
import events.ResultUiStateUpdate
import format.ResultItem
import kotlinx.coroutines.flow.update
import paywall.ResultPaywall

class ResultClickHandler(
    private val viewModel: ResultViewModel,
    private val screenName: String,
    private val sharedModel: SingleSharedViewModel
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (event) {
            is ResultItem -> {
                // A locked item needs a subscription, but an unlocked item, or any item chosen by
                // a subscriber, is selected.
                if (event.isLocked && !viewModel.subscriptionListener.isSubscribed()) {
                    viewModel.onEvent(PaywallEvent(ResultPaywall))
                } else {
                    viewModel.selectItem(event)
                    val mimeType = event.mimeType
                    // The chosen mime type reaches the shared state before runPendingTask runs,
                    // and the analytics name is SS_Image_Format_ followed by the item's format.
                    sharedModel.uiState.update { it.copy(mimeType = mimeType) }
                    viewModel.runPendingTask()
                    viewModel.analytics.logEvent(
                        ScreenAnalyticsEvent(
                            screenName,
                            "SS_Image_Format_${event.format}",
                            3
                        )
                    )
                }
            }

            is DownloadChoice -> {
                // Premium download choices are gated the same way as locked items; otherwise
                // refreshResults runs before the step for the chosen mode.
                if (event.isPremium && !viewModel.subscriptionListener.isSubscribed()) {
                    viewModel.onEvent(PaywallEvent(ResultPaywall))
                } else {
                    viewModel.refreshResults()
                    // Image and collection downloads set search active to true and download all
                    // sets it to false, and each then logs its own analytics name. Any other
                    // DownloadChoice gets only the refresh.
                    when (event) {
                        DownloadImage -> sharedModel.setSearchActive(true).also {
                            viewModel.analytics.logEvent(
                                ScreenAnalyticsEvent(
                                    screenName,
                                    "SS_Download_Image",
                                    3
                                )
                            )
                        }

                        DownloadCollection -> sharedModel.setSearchActive(true).also {
                            viewModel.analytics.logEvent(
                                ScreenAnalyticsEvent(
                                    screenName,
                                    "SS_Download_Collection",
                                    3
                                )
                            )
                        }

                        DownloadAll -> sharedModel.setSearchActive(false).also {
                            viewModel.analytics.logEvent(
                                ScreenAnalyticsEvent(
                                    screenName,
                                    "SS_Download_All",
                                    3
                                )
                            )
                        }
                    }
                }
            }

            is Int -> {
                // The aspect-ratio click is logged before the subscription check, so it is counted
                // even when the paywall opens.
                viewModel.analytics.logEvent(
                    ScreenAnalyticsEvent(
                        screenName,
                        "EP_Advance_settings_Aspect_ratio",
                        3
                    )
                )
                // The check uses the shared model's listener: without a subscription any positive
                // value, such as 2, opens the paywall, while 0 or a negative value is applied.
                if (!sharedModel.subscriptionListener.isSubscribed() && event > 0) {
                    viewModel.onEvent(PaywallEvent(ResultPaywall))
                } else {
                    // The ratio is written into a copy of imageResultState, and the !! throws
                    // NullPointerException if that state has no value yet.
                    viewModel.onEvent(
                        ResultUiStateUpdate(
                            viewModel.imageResultState.value!!
                                .copy(selectedAspectRatio = event)
                        )
                    )
                }
            }

        }
    }
}
