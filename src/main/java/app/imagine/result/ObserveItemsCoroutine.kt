/*
 * Keeps the item selection in line with the saved image type preference.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

class ObserveItemsCoroutine(private val viewModel: ResultViewModel) {
    suspend operator fun invoke() {
        // Each emitted type is compared with every item's extension, and every match is selected
        // in list order; invoke returns only when the flow completes.
        viewModel.pref.observeSaveImageType().collect { selectedMimeType ->
            viewModel.selectionState.value.items.forEach { item ->
                if (selectedMimeType == item.mimeType.extension) {
                    viewModel.selectItem(item)
                }
            }
        }
    }
}
