/*
 * Builds the result screen's advanced-settings sheet. It reads the current image result state from
 * ResultViewModel and picks the visible options from the specification's type. It then passes
 * AdvancedSettingsSheet callbacks that write changes back through the view model, with analytics
 * logged by the slider and prompt callbacks.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.imagine.result

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import app.sharedviewmodel.tasks.EditState
import settings.AdvancedSettingsSheet
import settings.EnhanceOption
import settings.GuidanceOption
import settings.NegativePromptOption
import settings.SeedOption
import settings.StepsOption
import settings.StrengthOption
import settings.StyleOption
import app.remix.ui.SharedViewModelActions as SharedViewModelAction
import spec.ResultScreenSpecification

/**
 * Requires model.imageResultState.value and its steps to be non-null; the !! reads throw
 * otherwise.
 */
@Composable
fun ResultSheetContent(
    sharedViewModel: SingleSharedViewModel,
    model: ResultViewModel,
    resultScreenSpecification: ResultScreenSpecification,
    editState: EditState,
    uiState: ResultUiState,
    screenName: String,
    dismissLambda: () -> Unit,
    sheetState: SheetValue,
) {
    val isPro = sharedViewModel.userSession.isPro()
    val steps = model.imageResultState.value!!.steps!!
    // Pro users get a prompt limit of 700, others 500.
    val promptLimit = if (sharedViewModel.userSession.isPro()) 700 else 500
    val imageResultState = model.imageResultState
    val negativePrompt = imageResultState.value!!.negativePrompt
    val cfgScale = imageResultState.value!!.cfgScale
    val seed = imageResultState.value!!.seed
    val imageStrength = imageResultState.value!!.imageStrength
    // Detailed shows six options, Styled four and Basic three; any other specification type throws
    // NoWhenBranchMatchedException.
    val options = when (resultScreenSpecification) {
        is DetailedSpecification -> listOf(
            NegativePromptOption, GuidanceOption, StepsOption, SeedOption, StrengthOption, EnhanceOption
        )
        is StyledSpecification -> listOf(NegativePromptOption, StyleOption, SeedOption, EnhanceOption)
        is BasicSpecification -> listOf(NegativePromptOption, SeedOption, EnhanceOption)
        else -> throw NoWhenBranchMatchedException()
    }
    val entries = editState.entries
    val isLoading = editState.isLoading
    // The sheet's enhancePrompt reads the state's inpaint field, and scaleFactor reads scale,
    // which the CFG slider also sets.
    val enhancePrompt = imageResultState.value!!.inpaint
    val scaleFactor = imageResultState.value!!.scale
    val styleCatalog = uiState.styles
    // False when the state holds no model.
    val optionEnabled = imageResultState.value!!.model?.isEnabled ?: false

    // This callback also takes the seed and updates both fields in one event.
    val onNegativePromptChange = SeedAndNegativePromptUpdate(model, screenName)
    // Mode 0 updates cfgScale and scale together; mode 1 updates imageStrength.
    val onCfgScaleChange = ResultSliderChangeLambda(model, screenName, 0)
    val onImageStrengthChange = ResultSliderChangeLambda(model, screenName, 1)
    val onSettingsChange = SettingsChangeListener(model, screenName, sharedViewModel)
    val onUpgrade = ResultAction(model, 27)
    // Keyed on dismissLambda, so a new wrapper is made only when the caller passes a different
    // lambda.
    val onDismiss = remember(dismissLambda) { { dismissLambda() } }

    // isExpanded is always passed as false from this caller.
    AdvancedSettingsSheet(
        isPro = isPro,
        isExpanded = false,
        steps = steps,
        promptLimit = promptLimit,
        negativePrompt = negativePrompt,
        onNegativePromptChange = onNegativePromptChange,
        onCfgScaleChange = onCfgScaleChange,
        onImageStrengthChange = onImageStrengthChange,
        onSettingsChange = onSettingsChange,
        onReset = SharedViewModelAction(sharedViewModel, 16),
        onDismiss = onDismiss,
        cfgScale = cfgScale,
        scaleFactor = scaleFactor,
        onScaleFactorChange = ResultCallback(model, 3),
        imageStrength = imageStrength,
        seed = seed,
        options = options,
        entries = entries,
        enhancePrompt = enhancePrompt,
        isLoading = isLoading,
        onEnhancePromptChange = ResultCallback(model, 4),
        onUpgrade = onUpgrade,
        styleCatalog = styleCatalog,
        optionEnabled = optionEnabled,
        onApply = ResultHandler(model, 0),
    )
}
