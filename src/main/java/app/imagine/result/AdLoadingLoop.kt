/*
 * Drives the rewarded-ad attempts for the result flow and logs the skip flag and retry state under
 * Timber tags. The do-while body runs at least once. Each pass increments an attempt counter that
 * is also handed to the LambdaDispatcher callback. Only in ResultScreenKey mode are the shared
 * preferences prepared before RewardedAdShower is called with the view model's ad managers.
 */
package app.imagine.result

import android.content.Context
import ads.RewardedAdShower
import app.dispatch.LambdaDispatcher
import app.gallery.findActivity
import app.remix.ui.SharedViewModelActions
import app.sharedviewmodel.tasks.EditState
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import timber.log.Timber

/** Unless ads are skipped, shows the rewarded ad again every two seconds while the shared state keeps asking for a retry. */
suspend fun adLoadingLoop(
    currentEditState: EditState,
    sharedViewModel: SingleSharedViewModel,
    viewModel: ResultViewModel,
    context: Context,
    screenMode: ScreenMode
) {
    Timber.i("")
    Timber.tag("adstatus")
    Timber.i(currentEditState.skipAds.toString())

    // A skipped-ads state returns before any ad is shown, so no counter is created.
    if (currentEditState.skipAds) return

    // The IntRef box is passed to LambdaDispatcher, so the callback and this loop share the same
    // attempt count.
    val counter = Ref.IntRef()
    do {
        Timber.tag("AdTry")
        Timber.i(sharedViewModel.generationFlow.value.retryAd.value.toString())
        counter.element++
        Timber.tag("adstatus")
        Timber.d("")
        val activity = findActivity(context)
        if (screenMode == ResultScreenKey) {
            sharedViewModel.preferences.prepareForAd()
        }
        RewardedAdShower.showRewardedAd(
            interstitialManager = viewModel.applovinManager,
            googleManager = viewModel.googleManager,
            facebookManager = viewModel.facebookNetworkManager,
            analyticsManager = viewModel.analytics,
            activity = activity,
            sharedViewModel.adConfig,
            SharedViewModelActions(sharedViewModel, 11),
            LambdaDispatcher(viewModel, counter, 11, sharedViewModel)
        )
        // The two-second pause comes before retryAd is checked again, so a retry requested during
        // the wait starts another pass.
        delay(2000)
    } while (sharedViewModel.generationFlow.value.retryAd.value)
    Timber.tag("adstatus")
    Timber.d("")
}
