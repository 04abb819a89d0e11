package app.home.effects

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember

import app.ui.LambdaDispatcher
import app.remix.ui.AnalyticsHandler
import app.remix.ui.PromptSeedHandler
import app.remix.ui.SettingsChangeHandler as T2IFeatureClick
import models.ImageSizeHelper
import model.Model
import app.presentation.advanced.AdvancedSettings
import app.presentation.advanced.PinnedItems as Features
import app.presentation.advanced.BottomSheetAdvanceSettings as bottomSheetAdvanceSettings
import ui.RememberedLambdas

/**
 * Content for the bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheetContent(
    dismissLambda: () -> Unit,
    sheetState: SheetValue,
    config: AdvancedSettings,
    model: Model?,
    isHomeScreen: Boolean,
    maxLines: Int,
    minLines: Int,
    prompt: String,
    seed: Long?,
    sendAnalyticsEvent: (Any?) -> Unit,
    dispatch: (T2IHomeAction) -> Unit,
    maxHeight: Float,
    maxWidth: Float,
    items: List<Any>,
    showNegativePrompt: Boolean,
    showSettings: Boolean,
    coreConfig: ImageSizeHelper,
) {
    val featureOptions: Features = config.pinnedItems
    // A null model counts as not pinned.
    val showSettingsPinned: Boolean = model?.isPinned ?: false

    // The keys list every captured value; leaving one out would keep a handler holding a stale
    // value.
    val onFeatureClick = remember(seed, sendAnalyticsEvent, prompt, dispatch) {
        PromptSeedHandler(seed, sendAnalyticsEvent, prompt, dispatch, 1)
    }

    val onFeatureSelectionChanged = remember(dispatch, sendAnalyticsEvent) {
        T2IFeatureClick(dispatch, sendAnalyticsEvent, 4)
    }

    val onClearPrompt = remember(dispatch, sendAnalyticsEvent) {
        T2IFeatureClick(dispatch, sendAnalyticsEvent, 5)
    }

    val onClearNegativePrompt = remember(dispatch, sendAnalyticsEvent) {
        T2IFeatureClick(dispatch, sendAnalyticsEvent, 6)
    }

    // Keyed on config instead of sendAnalyticsEvent, since config is what this dispatcher
    // captures.
    val onClearPromptValue = remember(dispatch, config) {
        LambdaDispatcher(4, dispatch, config)
    }

    // The following lambdas are created and stored by shared factory methods
    val composer = currentComposer

    // Manual form of remember(dispatch): the cached lambda is reused unless dispatch changed or
    // nothing is stored yet. Each group must end before the next one starts.
    composer.startReplaceableGroup(1157296644)
    val promptClickKeyChanged = composer.changed(dispatch)
    val storedPromptClick = composer.rememberedValue()
    // The stored slot value is untyped, so it is cast back to the callback type.
    val onPromptClicked = (
        if (promptClickKeyChanged || storedPromptClick == Composer.Empty) {
            RememberedLambdas.rememberAction(dispatch, 15, composer)
        } else {
            storedPromptClick
        }
    ) as () -> Unit
    composer.endReplaceableGroup()

    // Same pattern, keyed on dismissLambda. Sibling groups sharing one key are told apart only by
    // their order, so none may be reordered or skipped conditionally.
    composer.startReplaceableGroup(1157296644)
    val dismissKeyChanged = composer.changed(dismissLambda)
    val storedDismiss = composer.rememberedValue()
    val onDismiss = (
        if (dismissKeyChanged || storedDismiss == Composer.Empty) {
            RememberedLambdas.rememberCallback(dismissLambda, 9, composer)
        } else {
            storedDismiss
        }
    ) as () -> Unit
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(1157296644)
    val valueChangeKeyChanged = composer.changed(dispatch)
    val storedValueChange = composer.rememberedValue()
    // Cast to a one-argument callback because this handler receives the new value.
    val onPromptValueChange = (
        if (valueChangeKeyChanged || storedValueChange == Composer.Empty) {
            RememberedLambdas.rememberValueAction(dispatch, 16, composer)
        } else {
            storedValueChange
        }
    ) as (Any?) -> Unit
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(1157296644)
    val settingsClickKeyChanged = composer.changed(dispatch)
    val storedSettingsClick = composer.rememberedValue()
    val onSettingsClick = (
        if (settingsClickKeyChanged || storedSettingsClick == Composer.Empty) {
            // Uses the same action code 16 as onPromptValueChange, but as a no-argument action.
            RememberedLambdas.rememberAction(dispatch, 16, composer)
        } else {
            storedSettingsClick
        }
    ) as () -> Unit
    composer.endReplaceableGroup()

    val promptResults = remember(sendAnalyticsEvent) {
        AnalyticsHandler(sendAnalyticsEvent, 1)
    }

    // Arguments are positional and must match the parameter order; the second is always false.
    bottomSheetAdvanceSettings(
        isHomeScreen,
        false,
        maxLines,
        minLines,
        prompt,
        onFeatureClick,
        onFeatureSelectionChanged,
        onClearPrompt,
        onClearNegativePrompt,
        onClearPromptValue,
        onPromptClicked,
        onDismiss,
        maxHeight,
        maxWidth,
        seed,
        featureOptions,
        items,
        showNegativePrompt,
        showSettings,
        onPromptValueChange,
        onSettingsClick,
        coreConfig,
        showSettingsPinned,
        promptResults,
    )
}
