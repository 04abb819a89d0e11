package app.common

import app.sharedviewmodel.extensions.currentImageKey
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey

/** The multi-selection of result images in the shared view model, by result collection. */
object SharedSelection {
    /** Whether any image of the collection key points at is selected. */
    class State(val areImageSelected: Boolean)

    /** The key of the collection the selection is made in: the selected result's. */
    fun keyOf(viewModel: SingleSharedViewModel): ImageKey = viewModel.currentImageKey()

    fun stateFor(viewModel: SingleSharedViewModel, key: ImageKey): State =
        State(viewModel.selectedImages.getOrNull(key.groupIndex)?.images?.any { it.isSelected } == true)
}
