/*
 * Sets up the remix home screen and then routes the view model's events. A non-empty prompt
 * switches on the negative prompt, and a non-empty image path loads that image. The sheet then
 * gets its dismiss action, and only after that does collection of eventFlowState start. Events for
 * results, mode selection and the gallery become NavigateTo calls, while reset and clear events
 * change shared state directly.
 */
package app.remix.ui

import androidx.lifecycle.viewModelScope
import app.sharedviewmodel.tasks.UiState
import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import flows.collectFlow
import kotlinx.coroutines.launch
import navigation.NavigateTo
import sheets.BottomSheetState
import tools.Tool

internal suspend fun remixHomeInitCoroutine(
    state: UiState,
    viewModel: ImageRemixHomeViewModel,
    imagePath: String,
    singleSharedViewModel: SingleSharedViewModel,
    sheetState: BottomSheetState,
    onNavigate: (Any) -> Unit,
) {
    // An empty prompt leaves the negative-prompt switch alone. Only a non-empty one turns it on.
    if (state.prompt.isNotEmpty()) {
        viewModel.onEvent(ToggleNegativePromptSwitch())
    }
    // An empty imagePath skips the initial image load.
    if (imagePath.isNotEmpty()) {
        singleSharedViewModel.loadInputImages(imagePath = imagePath, maskPath = "")
    }
    // The value from remixHomeActions(viewModel, 8) is computed once here and kept as the sheet's
    // onDismiss.
    sheetState.onDismiss = remixHomeActions(viewModel, 8)
    viewModel.eventFlowState
        .collectFlow { event ->
            when (event) {
                is OpenResults -> onNavigate(NavigateTo("Image_Remix_Results"))
                is OpenSelectMode ->
                    onNavigate(
                        NavigateTo(
                            "Image_Remix_SelectMode?selectedMode=${
                                singleSharedViewModel.generationFlow.value.selectedMode
                            }",
                        ),
                    )

                is OpenGallery ->
                    onNavigate(
                        NavigateTo(
                            "PhotoLabGallery/photo lab gallery/Image_Remix_Home",
                        ),
                    )

                is ResetGeneration -> {
                    singleSharedViewModel.cancelGeneration()
                    // setProgress runs in a coroutine on the shared view model's scope, so it may
                    // finish after the clear and resetTool calls that follow. The handler does not
                    // wait for it.
                    singleSharedViewModel.viewModelScope.launch {
                        singleSharedViewModel.setProgress(0)
                    }
                    singleSharedViewModel.selectedImages.clear()
                    singleSharedViewModel.resetTool(Tool.REMIX)
                }

                is ClearSelection -> {
                    // Blanking both keys and loading with empty paths drops the current category,
                    // the model and the input image together.
                    sheetState.categoryKey = ""
                    sheetState.modelKey = ""
                    singleSharedViewModel.loadInputImages(imagePath = "", maskPath = "")
                }

                else -> {}
            }
        }
}
