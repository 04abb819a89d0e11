package app.remix.ui

import ads.AdCompleted
import ads.AdNotShown
import ads.AdShowing
import analytics.AnalyticsEvent
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launched for ApplyRemix: asks the screen to open "Image_Remix_Results", where the remix is
 * generated.
 */
internal class OpenResultsAction(
    private val viewModel: ImageRemixHomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.eventFlow.emit(OpenResults)
}

/**
 * Launched for OpenModePicker: asks the screen to open the remix mode picker.
 */
internal class OpenSelectModeAction(
    private val viewModel: ImageRemixHomeViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.eventFlow.emit(OpenSelectMode)
}

/**
 * The click lambda of RemixHomeEventSender index idx, with the remix view model as receiver:
 * remix events go to onEvent and analytics events to logEvent. Navigation events have no
 * receiver here, so the screen passes its own callback to RemixHomeEventSender for those.
 */
internal fun remixHomeActions(viewModel: ImageRemixHomeViewModel, idx: Int): () -> Unit =
    RemixHomeEventSender(
        { event ->
            when (event) {
                is ImageRemixEvent -> viewModel.onEvent(event)
                is AnalyticsEvent -> viewModel.logEvent(event)
                else -> {}
            }
        },
        idx,
    )

/**
 * Receives the rewarded ad's outcome for a remix: the shared view model learns whether the ad ran,
 * and the outcome is logged like the text-to-image home does.
 */
internal fun rewardResultHandler(
    viewModel: ImageRemixHomeViewModel,
    singleSharedViewModel: SingleSharedViewModel,
): (Any) -> Unit = { status ->
    when (status) {
        is AdCompleted -> {
            viewModel.onEvent(SendAnalyticsEvent("HS_Generate_Ad_Try_Success_On_0"))
            singleSharedViewModel.showAd(true)
        }
        is AdNotShown -> {
            viewModel.onEvent(SendAnalyticsEvent("HS_Generate_Ad_Try_Failed_On_0"))
            singleSharedViewModel.showAd(false)
        }
        is AdShowing -> singleSharedViewModel.showAd(true)
        else -> {}
    }
}
