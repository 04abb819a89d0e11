/*
 * Collects the shared view model's result events and passes each one to a new RewardAdCollector,
 * one at a time in order. collectResults suspends until that flow completes.
 */
package app.home.effects

import android.app.Activity
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

class RewardAdLauncher(private val sharedViewModel: SingleSharedViewModel,
                       private val homeViewModel: TextToImageHomeViewModel,
                       private val activity: Activity
) {
    suspend fun collectResults() {
        sharedViewModel.resultEvents.collect { result ->
            val collector = RewardAdCollector(sharedViewModel, homeViewModel, activity)
            collector.onResult(result)
        }
    }
}
