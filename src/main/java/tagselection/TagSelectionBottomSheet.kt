/*
 * A modal sheet of filter chips for choosing prompt tags. It renders nothing unless
 * state.showTagsSheet is true; each chip shows as selected when its tag is in selectedTags and
 * reports taps through onTagSelected, which leaves changing the selection to the caller. A Done
 * button under the chips calls onDone.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)

package tagselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uistate.TagsState

/** Picks tags for the prompt while the shared tags state asks for the sheet. */
@Composable
fun TagSelectionBottomSheet(
    state: TagsState,
    selectedTags: List<String>,
    onDismissRequest: () -> Unit,
    onTagSelected: (String) -> Unit,
    onDone: () -> Unit,
) {
    if (!state.showTagsSheet) return
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        FlowRow(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip checks membership with in on a List, so it scans selectedTags; a tag
            // listed twice gives two chips.
            state.tags.tags.forEach { tag ->
                FilterChip(selected = tag in selectedTags, onClick = { onTagSelected(tag) }, label = { Text(tag) })
            }
        }
        Button(onClick = onDone, modifier = Modifier.padding(16.dp)) { Text("Done") }
    }
}
