/*
 * Tag data and the home tags sheet. TagsBottomSheet lists each tag as a chip in a modal bottom
 * sheet, and every chip tap, like a swipe or an outside tap, calls onDismissRequest, so a tag tap
 * only asks for dismissal. The file-level opt-ins cover ModalBottomSheet and FlowRow.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)

package tags

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The tags a prompt can be built from, and the stored position in them. */
data class TagCollection(val tags: List<String> = emptyList(), val index: Long = 0)

/** The home tags sheet: shown while isVisible, listing tags. */
data class TagsSheetData(val isVisible: Boolean, val tags: List<String>)

@Composable
fun TagsBottomSheet(
    modifier: Modifier,
    tagsBottomSheetData: TagsSheetData,
    isComingFromEdit: Boolean,
    onDismissRequest: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        // Chips wrap to new lines with 8 dp between them; the caller's modifier styles this row,
        // not the sheet.
        FlowRow(modifier = modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            tagsBottomSheetData.tags.forEach { tag ->
                AssistChip(onClick = onDismissRequest, label = { Text(tag) })
            }
        }
    }
}
