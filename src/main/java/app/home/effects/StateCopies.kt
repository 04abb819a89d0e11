package app.home.effects

import com.facebook.appevents.ScreenDialog
import models.ImageSizeHelper

/**
 * The data-class copy of the Java TextToImageUiState: every field not named keeps its value.
 */
fun TextToImageUiState.copy(
    showErrorDialog: ScreenDialog = this.showErrorDialog,
    negativePromptToggleState: Boolean = this.negativePromptToggleState,
    showStylesBottomSheet: Boolean = this.showStylesBottomSheet,
    showModelsBottomSheet: Boolean = this.showModelsBottomSheet,
    premiumFeatures: ImageSizeHelper = this.premiumFeatures,
): TextToImageUiState = TextToImageUiState(
    showErrorDialog,
    negativePromptToggleState,
    showStylesBottomSheet,
    showModelsBottomSheet,
    premiumFeatures,
)

/** The data-class copy of the Java GenieBottomSheetState. */
fun GenieBottomSheetState.copy(isOpen: Boolean = this.isOpen): GenieBottomSheetState =
    GenieBottomSheetState(isOpen)

/**
 * What the home screen reads of the view model's UI state: the open sheets, the premium
 * features and the dialog to show (a dialogs.* state; PromotionDefaults shows none).
 */
data class HomeScreenState(
    val showStyles: Boolean,
    val showModels: Boolean,
    val premiumFeatures: ImageSizeHelper,
    val dialog: ScreenDialog,
    val showNegativePrompt: Boolean,
)
