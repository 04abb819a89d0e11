/*
 * Marks the caption at an index as selected and stores it as selectedCaption.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun SingleSharedViewModel.selectCaptionCoroutine(index: Int) {
        // An index outside the captions list returns without emitting.
        val cached = generationFlow.value.captions.getOrNull(index) ?: return
        generationState.emit(
                generationFlow.value.copy(
                        selectedCaptionIndex = index,
                        captions = generationFlow.value.captions.map { caption ->
                                caption.copy(selected = cached.label == caption.label)
                        },
                        selectedCaption = cached
                )
        )
    }
