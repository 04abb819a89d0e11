/*
 * Backs the image remix home screen. Compose state holders keep the screen flags (uiState), the
 * decoded mode settings (modelsState) and the advanced-settings sheet with its four pinned flags
 * (remixSettings). onEvent is the single entry the screen calls with an ImageRemixEvent. Flag
 * events are applied at once by copying the current value, while the other events launch a
 * coroutine block on viewModelScope that is handed this ViewModel, so those blocks run after
 * onEvent returns and stop when the ViewModel is cleared. Construction reads preferences and
 * decodes remote config, and either step can throw.
 */
package com.renlalio.presentation.image.screens.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AppLovinHolder
import app.ads.FacebookNetworkManager
import app.ads.RewardedAdManager
import app.analytics.Analytics
import app.analytics.event.AdvancedSettingToggled
import app.analytics.event.AnalyticsEvent
import app.analytics.event.RemixEvent
import logging.Forest
import logging.LogTree
import app.model.settings.ImageModeSettings
import app.promotion.PromotionDefaults
import app.remix.model.AdvancedSettingsState
import app.remix.model.RemixSettingsFlags
import app.remix.ui.ApplyRemix
import app.remix.ui.RemoveImage
import app.remix.ui.StartOver
import app.remix.ui.ImageRemixEvent
import app.remix.ui.ImageRemixUiState
import app.remix.ui.ClearSelectionCoroutine
import app.remix.ui.PickImage
import app.remix.ui.OpenModePicker
import app.remix.ui.OpenResultsAction
import app.remix.ui.OpenGalleryCoroutine
import app.remix.ui.ResetOrShowDialogCoroutine
import app.remix.ui.OpenSelectModeAction
import app.remix.ui.SendAnalyticsEvent
import app.remix.ui.ShowDialog
import app.remix.ui.ToggleAdvancedSettingsBS
import app.remix.ui.ToggleModelsBottomSheet
import app.remix.ui.ToggleNegativePromptSwitch
import app.remix.ui.ToggleStylesBottomSheet
import app.remix.ui.UpdateAdvancedSettingsState
import app.remoteconfig.RemoteConfigProvider
import app.storage.PreferenceStore
import app.subscription.AdConfig
import app.ui.state.ScreenState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class ImageRemixHomeViewModel @Inject constructor(
    val applovinManager: AppLovinHolder,
    val googleManager: RewardedAdManager,
    val facebookNetworkManager: FacebookNetworkManager,
    private val subscriptionListener: AdConfig,
    val analytics: Analytics,
    jsonDecoder: Json,
    val pref: PreferenceStore
) : ViewModel(){

    /**
     * Created with no replay or buffer, so an emission made while nothing collects is dropped;
     * eventFlowState below is this same mutable instance, not a read-only view.
     */
    val eventFlow = MutableSharedFlow<Any>()
    val eventFlowState = eventFlow

    /**
     * Starts from PromotionDefaults.DEFAULT with all three flags false; events replace the value
     * with copies instead of mutating it.
     */
    internal var uiState = mutableStateOf(ImageRemixUiState(PromotionDefaults.DEFAULT, false, false, false))
    private var modelsState = mutableStateOf(ScreenState())

    /**
     * The group and key strings here must match the ones toggled in onEvent. The !! makes
     * construction throw if any of the four lookups returns null, unlike the text-to-image screen,
     * which falls back to false.
     */
    private var remixSettings = mutableStateOf(
        AdvancedSettingsState(
            false,
            false,
            RemixSettingsFlags(
                negativePrompt = pref.getPinnedSetting("image remix", "ir negative prompt")!!,
                strength = pref.getPinnedSetting("image remix", "ir strength")!!,
                cfg = pref.getPinnedSetting("image remix", "ir cfg")!!,
                seed = pref.getPinnedSetting("image remix", "ir seed")!!
            )
        )
    )

    val remixSettingsState = remixSettings

    init {
        val remoteString = RemoteConfigProvider.getInstance().getString("Image_Remix_Modes")
        // decodeFromString throws if the remote string does not decode as ImageModeSettings, and
        // the exception escapes the constructor.
        val decodedModels = jsonDecoder.decodeFromString(
            ImageModeSettings.serializer(),
            remoteString
        )
        // copy keeps every other field of the initial ScreenState and replaces only modelSettings.
        modelsState.value = modelsState.value.copy(
            modelSettings = decodedModels
        )
    }
    fun onEvent(event: ImageRemixEvent) {
        // Coroutine branches return before their block runs; ToggleNegativePromptSwitch only ever
        // sets its flag to true, and ShowDialog replaces only the first uiState field.
        when (event) {
            is RemoveImage ->{
                viewModelScope.launch(block = ClearSelectionCoroutine(this@ImageRemixHomeViewModel, null))
            }
            is ApplyRemix -> viewModelScope.launch(block = OpenResultsAction(this, null))
            is OpenModePicker -> viewModelScope.launch(block = OpenSelectModeAction(this, null))
            is PickImage -> viewModelScope.launch(block = OpenGalleryCoroutine(this, null))
            is StartOver ->  viewModelScope.launch(block = ResetOrShowDialogCoroutine(this, null))
            is ShowDialog -> {uiState.value = uiState.value.run { copy(event.errorDialogs, negativePromptToggleState, showStylesBottomSheet, showModelBottomSheet) }}
            is SendAnalyticsEvent -> {
                logEvent(RemixEvent(event.eventName))
            }
            is ToggleNegativePromptSwitch -> { uiState.value = uiState.value.run { copy(showErrorDialog, true, showStylesBottomSheet, showModelBottomSheet) } }
            is ToggleAdvancedSettingsBS -> { remixSettings.value = remixSettings.value.copy(showBottomSheet = event.toggle) }
            is UpdateAdvancedSettingsState -> {
                val newState =  event.state
                // Only the first flag that differs, checked in the order negativePrompt, strength,
                // cfg, seed, is logged and toggled in preferences. For example, if a new state
                // changes both strength and seed, only strength is reported, while the assignment
                // below still stores both.
                if (!(newState.pinnedItems.negativePrompt == remixSettings.value.pinnedItems.negativePrompt)){
                    // Each branch passes its own fixed number, the screen name and the new flag
                    // value.
                    logEvent(AdvancedSettingToggled(4, "Image_Remix", newState.pinnedItems.negativePrompt))
                    pref.togglePinnedSetting("image remix","ir negative prompt")
                }else if (!(newState.pinnedItems.strength == remixSettings.value.pinnedItems.strength)){
                    logEvent(AdvancedSettingToggled(3, "Image_Remix", newState.pinnedItems.strength))
                    pref.togglePinnedSetting("image remix","ir strength")
                }else if (!(newState.pinnedItems.cfg == remixSettings.value.pinnedItems.cfg)){
                    logEvent(AdvancedSettingToggled(1, "Image_Remix", newState.pinnedItems.cfg))
                    pref.togglePinnedSetting("image remix","ir cfg")
                }else if (!(newState.pinnedItems.seed == remixSettings.value.pinnedItems.seed)){
                    logEvent(AdvancedSettingToggled(5, "Image_Remix", newState.pinnedItems.seed))
                    pref.togglePinnedSetting("image remix","ir seed")
                }
                // Replaces the whole state, so a change to showBottomSheet alone also arrives
                // here, with no log or preference call.
                remixSettings.value = newState
            }
            is ToggleStylesBottomSheet -> { uiState.value = uiState.value.run { copy(showErrorDialog, negativePromptToggleState, event.show, showModelBottomSheet) } }
            is ToggleModelsBottomSheet ->{Forest.e("ToggleModelsBottomSheet")
                LogTree.afterLog()
                // copy takes positional arguments read from the current value, so reordering
                // ImageRemixUiState's parameters would shift these flags; only the fourth is
                // replaced.
                uiState.value = uiState.value.run { copy(showErrorDialog, negativePromptToggleState, showStylesBottomSheet, event.show) }}
        }
    }

    fun getUiState() = uiState.value

    fun logEvent(event: AnalyticsEvent){
        analytics.logEvent(event)
    }
}
