/*
 * Collects the shared view model's reward events for the remix screen. A LoadingState starts a
 * rewarded ad through the view model's three ad network managers, and the result goes to the
 * handler from rewardResultHandler. A ResetState removes the image, and other states are ignored.
 */
package app.remix.ui

import android.app.Activity
import app.sharedviewmodel.tasks.LoadingState
import app.sharedviewmodel.tasks.ResetState
import ads.showRewardedAdDefault
import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import flows.collectFlow
import logging.LogTree
import logging.Logger

internal suspend fun rewardFlowCollector(
    singleSharedViewModel: SingleSharedViewModel,
    viewModel: ImageRemixHomeViewModel,
    activity: Activity,
) {
    singleSharedViewModel.rewardEvents.collectFlow {
        when (it) {
            is LoadingState -> {
                // The placement name is stored in promptText and read back from it for the ad call
                // below, so whatever text promptText held before is overwritten.
                singleSharedViewModel.promptText = "placement_generate_image_reward"
                // Tags the log as adstatus before the debug log call.
                Logger.tag("adstatus")
                LogTree.d()
                showRewardedAdDefault(
                    applovinHolder = viewModel.applovinManager,
                    googleManager = viewModel.googleManager,
                    facebookNetworkManager = viewModel.facebookNetworkManager,
                    analytics = viewModel.analytics,
                    activity = activity,
                    placement = singleSharedViewModel.promptText,
                    onResult = rewardResultHandler(viewModel, singleSharedViewModel),
                )
            }

            is ResetState -> {
                // A reset from the reward flow removes the source image and the chosen category
                // and model.
                viewModel.onEvent(RemoveImage.INSTANCE)
            }

            else -> {}
        }
    }
}
