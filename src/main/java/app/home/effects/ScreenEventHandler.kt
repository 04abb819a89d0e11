/*
 * Turns home screen events into navigation and shared view model updates. Generate logs under the
 * ActionCalled tag and navigates to the Results route. Cancel either stops generation and returns
 * to MainScreen or, when offline, shows UnavailableDialog. Seed, cfg and steps updates go to the
 * shared view model, the last two inside coroutines on its viewModelScope. Other events are
 * ignored.
 */
package app.home.effects

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import dialogs.UnavailableDialog
import kotlin.jvm.internal.AppChecks
import kotlinx.coroutines.launch
import logging.Forest
import logging.LogTree
import routes.NavigationRoute
import screens.MainScreen
import app.sharedviewmodel.tasks.UpdateScaleLambda
import app.sharedviewmodel.tasks.SetStepsJob
import shared.ClearCoroutine

class ScreenEventHandler(private val onNavigate: (NavigationRoute) -> Unit,
                         private val activity: Activity,
                         private val sharedViewModel: SingleSharedViewModel,
                         private val homeViewModel: TextToImageHomeViewModel
) {
    suspend fun onEvent(event: SettingsEvent) {
        when (event) {
            is Generate -> {
                LogTree.tree.setTag("ActionCalled")
                Forest.warn()
                onNavigate(NavigationRoute("Results"))

            }
            is Cancel -> {
                // With no network connection the shared view model is left untouched and only the
                // dialog is shown.
                if (AppChecks.isNetworkConnected(activity)) {

                    sharedViewModel.cancelGeneration()
                    // This coroutine is launched, not awaited, so images are cleared and
                    // navigation happens without waiting for it.
                    sharedViewModel.viewModelScope.launch {
                        ClearCoroutine(sharedViewModel, 0)
                    }
                    sharedViewModel.selectedImages.clear()
                    sharedViewModel.navigateToResults(MainScreen)
                } else {
                    homeViewModel.onEvent(
                        ShowDialog(UnavailableDialog)
                    )
                }
            }

            is UpdateSeed -> sharedViewModel.updateSeed(event.seed)
            is UpdateCfg -> {
                // launch returns at once, so onEvent does not wait for the cfg update to finish.
                sharedViewModel.viewModelScope.launch {
                    UpdateScaleLambda(sharedViewModel, event.cfg)()
                }
            }

            is UpdateSteps -> {

                sharedViewModel.viewModelScope.launch {
                    SetStepsJob(sharedViewModel, event.steps)
                }
            }

            else -> {}
        }
    }
}
