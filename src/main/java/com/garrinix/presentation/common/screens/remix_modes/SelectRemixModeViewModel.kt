/*
 * Handles the remix-mode picker's events. Selecting a mode is reported to analytics, confirming
 * one waits half a second, and a lock event sets the flag that the screen observes through
 * lockedState. The prompt text shown on the screen is read from remote config when the view model
 * is created.
 */
package com.garrinix.presentation.common.screens.remix_modes

import adconfig.AdConfig
import app.ads.RewardedAdManager
import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kd.RemoteConfigProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import remixactions.ModeConfirmed
import remixactions.ModeSelected
import remixactions.SetLockedEvent
import remixevents.RemixEvent

@HiltViewModel
class SelectRemixModeViewModel @Inject constructor(
    googleManager: RewardedAdManager,
    val subscriptionListener: AdConfig,
    private val analytics: Analytics,
) : ViewModel() {
    private val lockedFlow = MutableStateFlow(false)
    val lockedState: StateFlow<Boolean> = lockedFlow
    /**
     * Read once at construction; later remote config changes do not reach it unless it is set
     * again.
     */
    val remixPrompt = mutableStateOf(RemoteConfigProvider.getInstance().getString("image_remix_modes_prompt"))

    fun handleEvent(event: RemixEvent) {
        // Events other than the three handled are ignored.
        when (event) {
            is ModeSelected -> {
                analytics.sendEvent(
                    AnalyticsEvent(event.mode),
                )
            }

            is ModeConfirmed -> {
                viewModelScope.launch {
                    // Delay in milliseconds, run in viewModelScope so it is cancelled if the view
                    // model is cleared.
                    delay(500)
                }
            }

            // A locked mode tapped without a subscription: the screen shows the subscribe prompt
            // while this is true.
            is SetLockedEvent -> lockedFlow.value = event.locked

            else -> {}
        }
    }
}
