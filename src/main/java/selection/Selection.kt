package selection

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage

/** The current result image as a collection index and a page (image) index. */
data class SelectionPosition(val selectedModelKey: Int, val selectedPage: Int)

fun SingleSharedViewModel.currentSelection(): SelectionPosition =
    currentKey.value.let { SelectionPosition(it.groupIndex, it.imageIndex) }

fun SingleSharedViewModel.selectedImage(selection: SelectionPosition): GeneratedImage =
    selectedImages[selection.selectedModelKey].images[selection.selectedPage]
