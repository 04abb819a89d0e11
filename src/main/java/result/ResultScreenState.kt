package result

import selection.SelectableItem

/** The results screen's flags and its dialog (ResultViewModel.uiState), in constructor order. */
data class ResultScreenState(
    val isEnabled: Boolean,
    val isFeedbackVisible: Boolean,
    val isBusy: Boolean,
    val isBulkSaveDisclaimerVisible: Boolean,
    val isBulkSaving: Boolean,
    val dialogItem: Any?,
    val message: String,
    val isLoading: Boolean,
    val isProcessing: Boolean,
    val showLoadingOverlay: Boolean,
    val isPermissionResultChecked: Boolean,
    val showResultScreen: Boolean,
    val imageSizeHelper: models.ImageSizeHelper,
) {
    val showBulkSaveDisclaimer: Boolean get() = isBulkSaveDisclaimerVisible
}

/** The save-format list of the results screen. */
data class ResultViewState(
    val isSelectionMode: Boolean,
    val items: List<SelectableItem>,
    val selectedItem: SelectableItem,
)
