/*
 * Applies a list of selections to the generation items, matching each item by both id and key.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ItemSelection

internal class SelectionSyncLambda(
    private val viewModel: SingleSharedViewModel,
) {
    suspend operator fun invoke(input: List<ItemSelection>) {
        // An item with no match becomes unselected with updatedAt 0. If the input contains
        // duplicates, the first match wins.
        val items = viewModel.generationFlow.value.items.map { item ->
            val match = input.firstOrNull { it.id == item.id && it.key == item.key }
            item.copy(
                isSelected = match?.isSelected == true,
                updatedAt = match?.updatedAt ?: 0L,
            )
        }
        // The items are computed once from generationFlow before this loop, so a retry writes that
        // same list again rather than recomputing it.
        while (true) {
            val current = viewModel.generationState.value
            if (viewModel.generationState.compareAndSet(
                    current,
                    current.copy(items = items.toList())
                )
            ) break
        }
    }
}
