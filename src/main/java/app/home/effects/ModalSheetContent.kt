/*
 * Builds the callbacks for the advanced-settings bottom sheet and hands them, with the incoming
 * values, to BottomSheetAdvanceSettings. Handler objects are kept with remember, so a new one is
 * made only when one of its keys changes. Four further lambdas are cached by hand through the
 * current composer: each group checks whether its key changed or nothing is stored yet, and only
 * then asks RememberedLambdas for a new lambda. Otherwise it reuses the stored one. This keeps the
 * same callback instances across recompositions while their inputs stay the same.
 */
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
import app.remix.ui.SettingsChangeHandler
import models.ImageSizeHelper
import model.Model
import app.presentation.advanced.AdvancedSettings
import app.presentation.advanced.PinnedItems
import app.presentation.advanced.BottomSheetAdvanceSettings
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
    width: Int,
    height: Int,
    negativePrompt: String,
    seed: Long?,
    sendAnalyticsEvent: (Any?) -> Unit,
    dispatch: (T2IHomeAction) -> Unit,
    cfg: Float,
    steps: Float,
    aspectRatioList: List<Any>,
    isPremium: Boolean,
    isHighResEnabled: Boolean,
    premiumFeatures: ImageSizeHelper,
) {
    val pinnedItems: PinnedItems = config.pinnedItems
    // A null model and an unpinned model both give false.
    val isModelPinned: Boolean = model?.isPinned ?: false

    // A new handler is made when the seed, the negative prompt, the analytics callback or dispatch
    // changes. Otherwise the same instance is reused.
    val onSeedAndNegativePromptUpdate = remember(seed, sendAnalyticsEvent, negativePrompt, dispatch) {
        PromptSeedHandler(seed, sendAnalyticsEvent, negativePrompt, dispatch, 1)
    }

    // The three SettingsChangeHandler instances share the same keys and inputs and differ only in
    // the trailing code passed to the constructor.
    val onCfgChange = remember(dispatch, sendAnalyticsEvent) {
        SettingsChangeHandler(dispatch, sendAnalyticsEvent, 4)
    }

    val onStepsChange = remember(dispatch, sendAnalyticsEvent) {
        SettingsChangeHandler(dispatch, sendAnalyticsEvent, 5)
    }

    val onAspectRatioSelect = remember(dispatch, sendAnalyticsEvent) {
        SettingsChangeHandler(dispatch, sendAnalyticsEvent, 6)
    }

    // This is keyed on config as well as dispatch, so a changed config gives a new dispatcher.
    val onFeatureToggle = remember(dispatch, config) {
        LambdaDispatcher(4, dispatch, config)
    }

    // The following lambdas are created and stored by shared factory methods
    val composer = currentComposer

    // Each startReplaceableGroup must be matched by the endReplaceableGroup below it. Dropping
    // either one unbalances the composition's groups.
    composer.startReplaceableGroup(1157296644)
    // changed compares dispatch with the value recorded in the previous composition and returns
    // true on the first pass.
    val backKeyChanged = composer.changed(dispatch)
    val storedBack = composer.rememberedValue()
    // The cast is unchecked, so a stored value of another function type fails here at runtime.
    val onBack = (
        if (backKeyChanged || storedBack == Composer.Empty) {
            RememberedLambdas.rememberAction(dispatch, 15, composer)
        } else {
            storedBack
        }
    ) as () -> Unit
    composer.endReplaceableGroup()

    // This group is keyed on dismissLambda rather than dispatch, so a new dismiss callback from
    // the caller forces a new lambda.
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
    val highResKeyChanged = composer.changed(dispatch)
    val storedHighResToggle = composer.rememberedValue()
    // This is the one hand-cached lambda that takes an argument, hence the (Any?) -> Unit cast.
    val onHighResToggle = (
        if (highResKeyChanged || storedHighResToggle == Composer.Empty) {
            RememberedLambdas.rememberValueAction(dispatch, 16, composer)
        } else {
            storedHighResToggle
        }
    ) as (Any?) -> Unit
    composer.endReplaceableGroup()

    composer.startReplaceableGroup(1157296644)
    val disclaimerKeyChanged = composer.changed(dispatch)
    val storedHideDisclaimer = composer.rememberedValue()
    val hideHighResDisclaimer = (
        if (disclaimerKeyChanged || storedHideDisclaimer == Composer.Empty) {
            // Uses the same action code 16 as onHighResToggle, but as a no-argument action.
            RememberedLambdas.rememberAction(dispatch, 16, composer)
        } else {
            storedHideDisclaimer
        }
    ) as () -> Unit
    composer.endReplaceableGroup()

    // This is keyed only on the analytics callback, because the handler does not receive dispatch.
    val onFeatureClick = remember(sendAnalyticsEvent) {
        AnalyticsHandler(sendAnalyticsEvent, 1)
    }

    // Arguments are positional and must follow the callee's parameter order. The second argument
    // is always false here.
    BottomSheetAdvanceSettings(
        isHomeScreen,
        false,
        width,
        height,
        negativePrompt,
        onSeedAndNegativePromptUpdate,
        onCfgChange,
        onStepsChange,
        onAspectRatioSelect,
        onFeatureToggle,
        onBack,
        onDismiss,
        cfg,
        steps,
        seed,
        pinnedItems,
        aspectRatioList,
        isPremium,
        isHighResEnabled,
        onHighResToggle,
        hideHighResDisclaimer,
        premiumFeatures,
        isModelPinned,
        onFeatureClick,
    )
}
