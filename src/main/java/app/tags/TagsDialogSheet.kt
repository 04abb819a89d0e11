/*
 * Draws the tags picker as a dialog over a card. It reads whether to show, and which tags to list,
 * from the shared tags state, and leaves all selection to the caller. The caller must feed each
 * onSelect toggle back into currentTagList before the chips change.
 */
package app.tags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.sheet.TagsBottomSheetState
import com.vyroai.animeart.R

/**
 * The tags picker, shown while the shared tags state asks for it: every tag of the collection, the
 * ones in currentTagList marked. A tap toggles a tag (onSelect); Done hands the list on (onUpdate)
 * and closes.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagsDialogSheet(
    tagsBottomSheetState: TagsBottomSheetState,
    currentTagList: List<String>,
    onUpdate: (List<String>) -> Unit,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Nothing is composed while the sheet flag is off, so the dialog is opened and closed through
    // the shared state.
    if (!tagsBottomSheetState.showTagsSheet) return
    // Back or a tap outside runs onDismiss only and never calls onUpdate, so only Done hands the
    // list on.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.large) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.result_tags_title), style = MaterialTheme.typography.titleMedium)
                val tags = tagsBottomSheetState.tags.tags
                // With no tags, the empty message shows above an empty chip row.
                if (tags.isEmpty()) Text(stringResource(R.string.result_tags_empty))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    tags.forEach { tag ->
                        FilterChip(
                            selected = tag in currentTagList,
                            onClick = { onSelect(tag) },
                            label = { Text(tag) },
                        )
                    }
                }
                // onUpdate runs before onDismiss, so the list is handed on while the sheet is
                // still marked as showing.
                TextButton(onClick = {
                    onUpdate(currentTagList)
                    onDismiss()
                }) { Text(stringResource(R.string.result_done)) }
            }
        }
    }
}
