/*
 * Renders a prompt editor as a column: a text field, a line of the banned words found in the
 * prompt, and on the default screen a row of tag actions plus a scrolling row of tag chips. It
 * holds no state, so the caller must feed the text from contentUpdate back in as prompt for the
 * field to change. Every click goes straight out through a callback.
 */
package app.prompt

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R

/**
 * The prompt field of an edit sheet. Text beyond maxLength characters is cut off, banned words
 * (bannedWords) found in the prompt are listed under it, and on the text-to-image screen
 * (isDefaultScreen) the prompt's tags follow with their "Add tags" and clear buttons.
 */
@Composable
fun WithPromptEdit(
    modifier: Modifier = Modifier,
    placeholder: String,
    prompt: String,
    bannedWords: List<String>,
    fieldHeight: Dp,
    contentUpdate: (String) -> Unit,
    onBackClick: () -> Unit,
    onTagsClick: () -> Unit,
    maxLength: Int,
    tags: List<String>,
    isExpanded: Boolean,
    onPreviewClick: () -> Unit,
    hasLongText: Boolean,
    isValid: Boolean,
    isDefaultScreen: Boolean,
    isSwitchEnabled: Boolean,
) {
    // Recomputed on every recomposition as a case-insensitive substring search, so the banned word
    // "Cat" also matches inside "a catalog". Blank entries are skipped so that they never match.
    // The result keeps the order of bannedWords.
    val banned = bannedWords.filter { it.isNotBlank() && prompt.contains(it, ignoreCase = true) }
    Column(modifier.fillMaxWidth()) {
        // Input is cut before it reaches the caller: pasting 510 characters with maxLength 500
        // sends only the first 500. The field doubles its height when expanded. It shows an error
        // when isValid is false or any banned word is found.
        OutlinedTextField(
            value = prompt,
            onValueChange = { contentUpdate(it.take(maxLength)) },
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isExpanded) fieldHeight * 2 else fieldHeight)
                .testTag("result_prompt_field")
                // Editing the prompt is reported once the field takes the focus.
                .onFocusChanged { if (it.isFocused) onBackClick() },
            enabled = isSwitchEnabled,
            isError = !isValid || banned.isNotEmpty(),
            placeholder = { Text(placeholder) },
            supportingText = { Text("${prompt.length}/$maxLength") },
        )
        // The matches are joined with commas in the error colour, so a maintainer sees exactly
        // which words triggered the field's error state.
        if (banned.isNotEmpty()) {
            Text(
                text = banned.joinToString(", "),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (isDefaultScreen) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onTagsClick) { Text(stringResource(R.string.add_tags)) }
                // The × button appears only when there is at least one tag, and it calls
                // onPreviewClick.
                if (tags.isNotEmpty()) {
                    TextButton(onClick = onPreviewClick) { Text("×") }
                }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Every chip calls onTagsClick, the same callback as the Add tags button. Because
                // items gets no key, chips are identified by their position in the list.
                items(tags) { tag -> AssistChip(onClick = onTagsClick, label = { Text(tag) }) }
            }
        }
    }
}
