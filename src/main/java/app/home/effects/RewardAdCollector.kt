/*
 * Reacts to a single result event from the shared view model. A LoadingState starts the rewarded
 * ad, a ResetState reloads home content, and any other result is ignored. For LoadingState it sets
 * promptText to a fixed placement string, logs under the adstatus tag and refreshes preferences.
 * It then hands the home view model's ad managers and analytics to RewardedAdShower.
 */
package app.home.effects

import android.app.Activity
import app.remix.ui.SharedViewModelActions
import ads.RewardedAdShower
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import logging.Forest
import logging.LogTree
import app.sharedviewmodel.tasks.LoadingState
import app.sharedviewmodel.tasks.ResetState
import app.sharedviewmodel.tasks.ResultEvent

class RewardAdCollector(
    private val sharedViewModel: SingleSharedViewModel,
    private val homeViewModel: TextToImageHomeViewModel,
    private val activity: Activity
) {
    suspend fun onResult(result: ResultEvent) {

        if (result is LoadingState) {
            // promptText is read back as the promptText argument below, so it must be set first.
            sharedViewModel.promptText = "placement_generate_image_reward"

            LogTree.tree.setTag("adstatus")
            Forest.log()

            sharedViewModel.preferences.refresh()

            RewardedAdShower.showRewardedAd(
                applovinManager = homeViewModel.applovinManager,
                googleManager = homeViewModel.googleManager,
                facebookNetworkManager = homeViewModel.facebookNetworkManager,
                analytics = homeViewModel.analytics,
                activity = activity,
                promptText = sharedViewModel.promptText,
                actions = SharedViewModelActions(sharedViewModel, 2),
                onEvent = ViewModelEventHandler(
                    0,
                    homeViewModel, sharedViewModel
                )
            )


        } else if (result is ResetState) {
            homeViewModel.onEvent(LoadContentAction)
        }
    }
}
