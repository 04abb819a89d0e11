/*
 * Works as a one-argument callback whose behavior is chosen by selector at construction. With
 * selector 0 the input must be an AdStatus. Success and shown call showAd(true) and failure calls
 * showAd(false); success and failure also send analytics events, and all three log under the
 * adstatus tag. Other statuses do nothing. Any other selector treats the input as a TextEvent,
 * routes it to the matching shared view model call, and sends any unmatched event back to the home
 * view model's onEvent.
 */
package app.home.effects

import ads.AdStatus
import ads.AdStatusFailed
import ads.AdStatusShown
import ads.AdStatusSuccess
import androidx.lifecycle.viewModelScope
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import dialogs.PremiumDialog
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Forest
import logging.LogTree
import app.sharedviewmodel.tasks.ResetStateCoroutine

class ViewModelEventHandler(private val selector: Int,
                            private val homeViewModel: TextToImageHomeViewModel,
                            private val sharedViewModel: SingleSharedViewModel
)
        :
    Function1<Any, Unit> {
    override fun invoke(input: Any) {

        when(selector){
            0 ->                 {
                // An input of the wrong type throws ClassCastException; RewardAdCollector uses
                // selector 0 for ad status callbacks.
                val status = input as AdStatus
                when (status) {
                    is AdStatusSuccess -> {
                        homeViewModel.onEvent(SendAnalyticsEvent("HS_Generate_Ad_Try_Success_On_0"))
                        LogTree.tree.setTag("adstatus")
                        Forest.log()
                        sharedViewModel.showAd(true)
                    }
                    is AdStatusFailed -> {
                        homeViewModel.onEvent(SendAnalyticsEvent("HS_Generate_Ad_Try_Failed_On_0"))
                        LogTree.tree.setTag("adstatus")
                        Forest.log()
                        sharedViewModel.showAd(false)
                    }

                    is AdStatusShown -> {
                        LogTree.tree.setTag("adstatus")
                        Forest.log()
                        sharedViewModel.showAd(true)
                    }
                    else -> {}
                }

            }

            else -> {
                val event = input as TextEvent
                when (event) {
                    is ImageIndexSelected -> sharedViewModel.selectImageIndex(event.value)
                    is RemixSelected -> sharedViewModel.onRemixSelected(event.value)
                    is PromptSubmitted -> sharedViewModel.submitPrompt(event.value)
                    is PromptSaved -> sharedViewModel.savePrompt(event.value)
                    is SelectAspectRatio -> {

                        // Unsubscribed users may only pick index 0; any other index sends an
                        // analytics event and shows PremiumDialog instead. For example, index 2
                        // sends AR_3, because the label is one-based.
                        if (!homeViewModel.subscriptionListener.isSubscribed() && event.index != 0) {

                            homeViewModel.onEvent(SendAnalyticsEvent("AR_" + (event.index + 1)))
                            homeViewModel.onEvent(ShowDialog(PremiumDialog))

                            // Returning here skips both the selection and the
                            // HS_Select_Aspect_Ratio event.
                            return
                        }
                        sharedViewModel.selectIndex(event.index)

                        homeViewModel.onEvent(SendAnalyticsEvent("HS_Select_Aspect_Ratio"))
                    }

                    is Clear -> sharedViewModel.clearSelectedTags()
                    is ToggleHighRes -> sharedViewModel.generationState.update { it.copy(isHighResEnabled = event.toggleState) }
                    is NegativePromptUpdated -> sharedViewModel.updateNegativePrompt(event.updatedNegativePrompt)
                    is Undo -> {
                        // launch returns at once, so the handler does not wait for the reset.
                        sharedViewModel.viewModelScope.launch {
                            ResetStateCoroutine(sharedViewModel)
                        }
                    }

                    else -> {
                        // TextEvents that no branch above matches go to the home view model.
                        homeViewModel.onEvent(event)
                    }
                }
            }

        }

    }
}
