/*
 * Backs the text-to-image home screen. Compose state holds the screen flags, banners, tags sheet
 * and advanced settings with six pinned flags, while MutableStateFlows hold the privacy dialog and
 * sheet visibility. Init starts three collector coroutines, builds the one-time hint banners
 * synchronously and only then starts DelayedHomeStartup on Dispatchers.IO. In onEvent, flag events
 * copy state in place and settings changes are logged and toggled in PreferenceStore. The
 * remaining events launch blocks handed this ViewModel and sometimes the event, and the prompt is
 * kept in SavedStateHandle under "prompt".
 */
package com.renlalio.presentation.text.screens.home

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AppLovinHolder
import app.ads.FacebookNetworkManager
import app.ads.RewardedAdManager
import app.analytics.Analytics
import app.analytics.event.AdvancedSettingToggled
import app.analytics.event.AnalyticsEvent
import app.analytics.event.RemixEvent
import app.home.effects.ChangeCfgStrength
import app.home.effects.CancelIfAllowed
import app.home.effects.DelayedHomeStartup
import app.home.effects.Dismiss
import app.home.effects.ShowPrivacyDialog
import app.home.effects.EmitGenerate
import app.home.effects.EmitUpdateSeed
import app.home.effects.EmitUpdateCfg
import app.home.effects.EmitUpdateSteps
import app.home.effects.GenieBottomSheetState
import app.home.effects.HomeScreenState
import app.home.effects.PromptUpdated
import app.home.effects.copy
import app.home.effects.PromotionCheckCollector
import app.home.effects.PromptFlowCollector
import app.home.effects.Randomize
import app.home.effects.Save
import app.home.effects.SeedUpdated
import app.home.effects.SendAnalyticsEvent
import app.home.effects.SetSteps
import app.home.effects.SettingsEvent
import app.home.effects.ShowDialog
import app.home.effects.SkipPrivacyDialog
import app.home.effects.StateUpdater
import app.home.effects.TextEvent
import app.home.effects.TextToImageUiState
import app.home.effects.ToggleAdvancedSettingsBS
import app.home.effects.ToggleModelsBottomSheet
import app.home.effects.ToggleNegativePromptSwitch
import app.home.effects.TogglePrivacyDialog
import app.home.effects.ToggleStylesBottomSheet
import app.home.effects.UpdateAdvancedSettingsState
import app.belledor.HintDialogModel
import app.presentation.advanced.AdvancedSettings
import app.presentation.advanced.PinnedItems
import app.promotion.PromotionDefaults
import app.repository.ConfigSource
import app.repository.RemoteConfig
import app.resources.StringResource
import app.storage.PreferenceStore
import app.storage.putValue
import app.subscription.AdConfig
import app.ui.state.ScreenState
import models.ImageSizeHelper
import com.vyroai.animeart.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import tags.TagsSheetData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every constructor parameter is a public val, so the coroutine blocks given this instance can
 * reach all of them; prefs and pref are two injections of the same type.
 */
@HiltViewModel
class TextToImageHomeViewModel @Inject constructor(
    val applovinManager: AppLovinHolder,
    val prefs: PreferenceStore,
    val googleManager: RewardedAdManager,
    val facebookNetworkManager: FacebookNetworkManager,
    val subscriptionListener: AdConfig,
    val analytics: Analytics,
    val pref: PreferenceStore,
    val savedStateHandle: SavedStateHandle,
    val geniePromotion: ConfigSource,
    val remoteConfig: RemoteConfig
) : ViewModel() {
    
    /**
     * No replay or buffer, so emissions made with no collector are dropped; eventFlowState exposes
     * this same mutable instance.
     */
    private val eventFlow = MutableSharedFlow<SettingsEvent>()
    val eventFlowState = eventFlow

    /**
     * Starts from PromotionDefaults.DEFAULT, three false flags and a fresh ImageSizeHelper; uiData
     * is the same holder.
     */
    private val uiState = mutableStateOf(
        TextToImageUiState(
            PromotionDefaults.DEFAULT,
            false,
            false,
            false,
            ImageSizeHelper()
        )
    )
    val uiData = uiState
    /**
     * Stays at the ScreenState defaults unless init fills it with the hints.
     */
    val bannersState = mutableStateOf(ScreenState())

    /** The sheets and the dialog the home screen shows, read from uiState. */
    val screenState: HomeScreenState
        get() = getUiState().let {
            // Built anew from the current uiState on each read; the arguments are positional and
            // must follow HomeScreenState's parameter order.
            HomeScreenState(it.showStylesBottomSheet, it.showModelsBottomSheet, it.premiumFeatures, it.showErrorDialog, it.negativePromptToggleState)
        }

    /** The tags sheet of the home screen; it opens only with a tag list. */
    val tagsBottomSheetState = mutableStateOf(TagsSheetData(false, emptyList()))

    /**
     * Starts hidden; privacyDialogState is this same instance.
     */
    private val privacyDialogFlow = MutableStateFlow(false)
    val privacyDialogState = privacyDialogFlow

    private val sheetVisibilityFlow = MutableStateFlow(GenieBottomSheetState(false))
    val sheetVisibilityState = sheetVisibilityFlow

    /**
     * Each flag defaults to false while it is unset. The steps key "ttm stesp" must match the one toggled in onEvent exactly.
     */
    private val settingsState = mutableStateOf(
        AdvancedSettings(
            false,
            PinnedItems(
                negativePrompt = pref.getPinnedSetting("text to image", "ttm negative prompt") ?: false,
                hd = pref.getPinnedSetting("text to image", "ttm hd") ?: false,
                aspectRatio = pref.getPinnedSetting("text to image", "ttm aspect ratio") ?: false,
                seed = pref.getPinnedSetting("text to image", "ttm seed") ?: false,
                cfg = pref.getPinnedSetting("text to image", "ttm cfg") ?: false,
                steps = pref.getPinnedSetting("text to image", "ttm stesp") ?: false
            )
        )
    )
    val settingsFlow = settingsState

    /**
     * The property initializers above, including the preference reads for settingsState, have
     * already run when this block starts, and the three collectors are launched before the hint
     * flag is read.
     */
    init {
        viewModelScope.launch(block = PromptFlowCollector(this, null))
        viewModelScope.launch(block = PromotionCheckCollector(this, null))
        viewModelScope.launch(block = StateUpdater(this, null))
        val hints = mutableListOf<HintDialogModel>()
        // The example hints are shown only until the flag has been cleared once.
        val showHints = pref.sharedPreferences.getBoolean("Hint Dialog", true)
        // The flag is cleared unconditionally right after reading. The local showHints keeps the
        // old value for this instance.
        putValue("Hint Dialog", false, pref.sharedPreferences)
        // On first run the key is absent, so getBoolean falls back to true and three hints are
        // added; any later instance reads the false written just above and adds none.
        if (showHints) {
            hints.add(
                HintDialogModel(
                    R.drawable.image_wrapper,
                    null,
                    StringResource(R.string.try_prompt),
                    StringResource(R.string.use_examples),
                    true,
                    2
                )
            )
            hints.add(
                HintDialogModel(
                    R.drawable.image_wrapper_2,
                    null,
                    StringResource(R.string.try_prompt_2),
                    StringResource(R.string.use_examples),
                    true,
                    2
                )
            )
            hints.add(
                HintDialogModel(
                    R.drawable.image_wrapper_3,
                    null,
                    StringResource(R.string.try_ratio),
                    StringResource(R.string.use_examples),
                    true,
                    2
                )
            )
            // copy keeps the other ScreenState fields; banners become the three hints and
            // showBanners is set before the IO job starts.
            bannersState.value = bannersState.value.copy(banners = hints, showBanners = true)
        }
        // Launched last and on Dispatchers.IO, so unlike the three collectors it runs off
        // viewModelScope's main dispatcher.
        viewModelScope.launch(Dispatchers.IO, block = DelayedHomeStartup(this, null))
    }
    /**
     * update retries its lambda until its compare-and-set succeeds, so concurrent callers do not
     * lose each other's writes; copy(show) sets the first field positionally.
     */
    fun updateSheetVisibility(show: Boolean) { sheetVisibilityFlow.update { it.copy(show) } }
    fun onEvent(event: TextEvent) {
        // Branches that launch a coroutine return before the block runs;
        // ToggleNegativePromptSwitch only ever sets its flag to true, and Dismiss writes the
        // policy flag straight to shared preferences.
        when (event) {
            is Save -> { viewModelScope.launch(block = EmitGenerate(this@TextToImageHomeViewModel, null)) }
            is Randomize -> { viewModelScope.launch(block = CancelIfAllowed(this, null)) }
            is ShowDialog -> { uiState.value = uiState.value.copy(showErrorDialog = event.errorDialogs) }
            is SendAnalyticsEvent -> { logEvent(RemixEvent(event.eventName)) }
            is ToggleNegativePromptSwitch -> {  uiState.value = uiState.value.copy(negativePromptToggleState = true) }
            is ToggleAdvancedSettingsBS-> { settingsState.value = settingsState.value.copy(showBottomSheet = event.toggle) }
            is UpdateAdvancedSettingsState -> {
                val newState =  event.state
                // Only the first differing flag, checked in the order negativePrompt, aspectRatio,
                // seed, cfg, steps, hd, is logged and toggled. If aspectRatio and hd change
                // together, only aspectRatio is reported, while both are stored below.
                if (!(newState.pinnedItems.negativePrompt== settingsState.value.pinnedItems.negativePrompt)){
                    // Each branch passes its own fixed number, the screen name and the new value;
                    // group and key must match the reads in settingsState.
                    logEvent(AdvancedSettingToggled(4, "Text_To_Image", newState.pinnedItems.negativePrompt))
                    pref.togglePinnedSetting("text to image","ttm negative prompt")
                }else if (!(newState.pinnedItems.aspectRatio == settingsState.value.pinnedItems.aspectRatio)){
                    logEvent(AdvancedSettingToggled(0, "Text_To_Image", newState.pinnedItems.aspectRatio))
                    pref.togglePinnedSetting("text to image","ttm aspect ratio")
                }else if (!(newState.pinnedItems.seed == settingsState.value.pinnedItems.seed)){
                    logEvent(AdvancedSettingToggled(5, "Text_To_Image", newState.pinnedItems.seed))
                    pref.togglePinnedSetting("text to image","ttm seed")
                }else if (!(newState.pinnedItems.cfg == settingsState.value.pinnedItems.cfg)){
                    logEvent(AdvancedSettingToggled(1, "Text_To_Image", newState.pinnedItems.cfg))
                    pref.togglePinnedSetting("text to image","ttm cfg")
                }else if (!(newState.pinnedItems.steps == settingsState.value.pinnedItems.steps)){
                    logEvent(AdvancedSettingToggled(6, "Text_To_Image", newState.pinnedItems.steps))
                    pref.togglePinnedSetting("text to image","ttm stesp")
                }else if (!(newState.pinnedItems.hd == settingsState.value.pinnedItems.hd)){
                    logEvent(AdvancedSettingToggled(2, "Text_To_Image", newState.pinnedItems.hd))
                    pref.togglePinnedSetting("text to image","ttm hd")
                }
                // Replaces the whole state, so a change to showBottomSheet alone arrives here with
                // no log or preference call.
                settingsState.value = newState
            }
            is SeedUpdated -> { viewModelScope.launch(block = EmitUpdateSeed(this@TextToImageHomeViewModel, event, null)) }
            is ChangeCfgStrength -> { viewModelScope.launch(block = EmitUpdateCfg(this@TextToImageHomeViewModel, event, null)) }
            is SetSteps -> { viewModelScope.launch(block = EmitUpdateSteps(this, event, null)) }
            is TogglePrivacyDialog -> {
                // With show true and the policy not accepted, ShowPrivacyDialog is launched; with
                // show true and the policy accepted, or with show false, SkipPrivacyDialog is
                // launched.
                val showPrivacyDialog = event.show && !pref.hasAcceptedPrivacyPolicy()
                if (showPrivacyDialog) { viewModelScope.launch(block = ShowPrivacyDialog(this@TextToImageHomeViewModel, null)) } 
                else { viewModelScope.launch(block = SkipPrivacyDialog(this, null)) }
            }
            is Dismiss -> {putValue("AppPrivacyPolicy", true, pref.sharedPreferences)}
            is ToggleStylesBottomSheet -> {  uiState.value = uiState.value.copy(showStylesBottomSheet = event.toggle) }
            is ToggleModelsBottomSheet -> { uiState.value = uiState.value.copy(showModelsBottomSheet = event.toggle) }
            is PromptUpdated -> { savedStateHandle["prompt"] = event.updatedPrompt }
        }
    }
    /**
     * Returns the current value; events store new copies rather than mutating it.
     */
    fun getUiState() = uiState.value
    fun logEvent(event: AnalyticsEvent){ analytics.logEvent(event) }
}
