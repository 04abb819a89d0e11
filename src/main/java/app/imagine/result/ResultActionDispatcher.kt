/*
 * Maps a numeric action id to work on the result screen: most ids send one or two events through
 * viewModel.onEvent, a few call view-model methods directly, and one clears a ui-state flag from a
 * coroutine. The dispatcher is itself a no-argument function, so an instance can be passed
 * wherever a () -> Unit callback is expected. The id is fixed at construction, so each invoke
 * repeats the same action. Where an analytics event is paired with a paywall or sheet event, the
 * analytics event is sent first.
 */
package app.imagine.result

import analytics.BundleAnalyticsEvent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import events.AdvancedSheetEvent
import event.AnalyticsEvent
import events.DismissEvent
import events.EnhanceSheetEvent
import events.EnhanceSheetOpenEvent
import events.LoadingEvent
import events.MoreSheetEvent
import events.MoreSheetOpenEvent
import events.PaywallEvent
import events.ProcessingEvent
import events.ResetEvent
import kotlinx.coroutines.launch
import logging.Forest
import logging.LogTree
import paywall.LockedResultPaywall
import paywall.ResultPaywall

class ResultActionDispatcher(private val viewModel: ResultViewModel, private val actionId: Int) :
    () -> Unit {
    override fun invoke() {
        // LockedResultPaywall is used only for ids 4, 5 and 6. Every other paywall id opens
        // ResultPaywall.
        when (actionId) {
            23 -> viewModel.onEvent(PaywallEvent(ResultPaywall))
            22 -> {
                viewModel.onEvent(AnalyticsEvent("Bs_Edit_Remove_Ads_Clicked"))
                viewModel.onEvent(PaywallEvent(ResultPaywall))
            }

            // Id 21 opens the advanced sheet, then logs Tap_On_Advanced_Settings straight through
            // analytics.logEvent with a Bundle whose screen_name is Edit_Bottom_Sheet, instead of
            // going through onEvent.
            21 -> {
                viewModel.onEvent(AdvancedSheetEvent(true))
                val bundle = Bundle()
                bundle.putString("screen_name", "Edit_Bottom_Sheet")
                viewModel.analytics.logEvent(
                    BundleAnalyticsEvent(
                        "Tap_On_Advanced_Settings",
                        bundle
                    )
                )
            }

            // Id 20 only turns loading off, while ids 26 and 25 below both close the advanced
            // sheet and turn loading on.
            20 -> viewModel.onEvent(LoadingEvent(false))
            // Ids 26 and 25 log under the SheetDismiss tag and send the same two events, but in
            // opposite order: 26 closes the sheet first and 25 shows loading first.
            26 -> {
                Forest.tag("SheetDismiss")
                LogTree.log()
                viewModel.onEvent(AdvancedSheetEvent(false))
                viewModel.onEvent(LoadingEvent(true))
            }

            25 -> {
                Forest.tag("SheetDismiss")
                LogTree.log()
                viewModel.onEvent(LoadingEvent(true))
                viewModel.onEvent(AdvancedSheetEvent(false))
            }

            // Ids 0 and 12 both start a bulk save.
            0 -> viewModel.startBulkSave()
            12 -> viewModel.startBulkSave()
            19 -> {
                viewModel.onEvent(AnalyticsEvent("Bs_Enhance_Remove_Ads_Clicked"))
                viewModel.onEvent(PaywallEvent(ResultPaywall))
            }

            // Ids 17 and 14 close the enhance and more sheets, while 18 and 15 log a click and
            // then open them.
            17 -> viewModel.onEvent(EnhanceSheetEvent(false))
            18 -> {
                viewModel.onEvent(AnalyticsEvent("Rs_Bs_Enhance_Button_Clicked"))
                viewModel.onEvent(EnhanceSheetOpenEvent)
            }

            16 -> {
                viewModel.onEvent(AnalyticsEvent("Bs_More_Remove_Ads_Clicked"))
                viewModel.onEvent(PaywallEvent(ResultPaywall))
            }

            14 -> viewModel.onEvent(MoreSheetEvent(false))
            15 -> {
                viewModel.onEvent(AnalyticsEvent("Rs_Bs_More_Button_Clicked"))
                viewModel.onEvent(MoreSheetOpenEvent)
            }

            13 -> viewModel.onEvent(PaywallEvent(ResultPaywall))
            24 -> viewModel.onEvent(ResetEvent)

            27 -> viewModel.onEvent(PaywallEvent(ResultPaywall))
            // Id 11 sets isPermissionResultChecked back to false in a coroutine launched on
            // viewModelScope, so the write does not happen once that scope is cancelled.
            11 -> {
                viewModel.viewModelScope.launch {
                    viewModel.uiState = viewModel.uiState
                        .copy(
                            isPermissionResultChecked = false,
                        )
                }
            }

            10 -> viewModel.onEvent(DismissEvent)

            9 -> viewModel.onEvent(PaywallEvent(ResultPaywall))
            5 -> viewModel.onEvent(PaywallEvent(LockedResultPaywall))
            4 -> viewModel.onEvent(PaywallEvent(LockedResultPaywall))
            // Id 7 clears processing through an event before opening the paywall, while id 8 below
            // clears it by calling setProcessing directly.
            7 -> {
                viewModel.onEvent(ProcessingEvent(false))
                viewModel.onEvent(PaywallEvent(ResultPaywall))
            }

            3 -> viewModel.onEvent(PaywallEvent(ResultPaywall))
            8 -> viewModel.setProcessing(false)
            // Id 1 runs the pending task, and so does any id without a branch here, such as 28 or
            // -1, through the else branch.
            1 -> viewModel.runPendingTask()
            2 -> viewModel.refreshResults()
            6 -> viewModel.onEvent(PaywallEvent(LockedResultPaywall))
            else -> viewModel.runPendingTask()
        }
    }
}
