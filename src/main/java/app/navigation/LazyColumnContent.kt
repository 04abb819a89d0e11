/*
 * Turns the edit state's item list into lazy column rows by serving as a LazyListScope content
 * lambda. Every row is drawn by one shared ItemsIndexedContent built with the remix mode
 * constructor.
 */
package app.navigation

import androidx.compose.foundation.lazy.LazyListScope
import app.content.ContentTypeLambda
import app.sharedviewmodel.tasks.EditState
import com.garrinix.presentation.common.screens.remix_modes.SelectRemixModeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

class LazyColumnContent(
    private val state: EditState,
    private val sharedViewModel: SingleSharedViewModel,
    private val remixViewModel: SelectRemixModeViewModel,
    private val mode: String,
    private val onEvent: (Any) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(value: LazyListScope) {
        // The list is read once, so the item count and the rows come from the same list.
        val list = state.itemList
        val content = ItemsIndexedContent(list, sharedViewModel, remixViewModel, mode, onEvent)
        // With null keys, rows are keyed by position.
        value.items(list.size, null, ContentTypeLambda(list, 7)) { index ->
            content(this, index)
        }
    }
}
