/*
 * Builds the home screen's modal bottom sheets (styles, models, settings and prompt history) from
 * shared title and row pieces. Each sheet only renders what it is given and reports taps through
 * its callbacks, leaving state and navigation to the caller. Premium locking is worked out per row
 * from the item's flag and the user's status. The test tags let UI tests find each sheet, and the
 * file-level opt-in covers the experimental Material 3 sheet APIs.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package bottomsheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.Image
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.belledor.PromptHistoryModel
import app.home.effects.DeletePrompt
import app.home.effects.PromptOnClick
import model.Model
import model.Style

/** What the prompt-history sheet lists: the saved prompts, newest first. */
data class PromptHistorySheetState(val items: List<PromptHistoryModel> = emptyList())

/**
 * The styles sheet of the home screen. A premium style picked by a user who is not premium goes
 * to onPremiumStyleClick instead of onStyleSelected.
 */
@Composable
fun StylesBottomSheet(
    onDismissRequest: () -> Unit,
    onSearchClick: () -> Unit,
    onSeeAllClick: () -> Unit,
    selectedId: Int,
    styles: List<Style>,
    isPremium: Boolean,
    onStyleSelected: (Style) -> Unit,
    onPremiumStyleClick: (Style) -> Unit,
) {
    /**
     * No sheetState is passed here, so this sheet uses the default state, which can stop half
     * open; the settings sheet skips that stop.
     */
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = Modifier.testTag("styles_sheet")) {
        Row(modifier = Modifier.fillMaxWidth().padding(end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the title box all the leftover width, which pushes See all to the
            // end.
            Box(Modifier.weight(1f)) { SheetTitle("Styles") }
            TextButton(onClick = onSeeAllClick, modifier = Modifier.testTag("styles_see_all")) { Text("See all") }
        }
        // The height cap of 480dp makes a long list scroll inside the sheet instead of growing it.
        LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
            items(styles) { style ->
                val locked = style.isPremium && !isPremium
                // For example, a premium style shown to a non-premium user reads "Name (Pro)" and
                // its tap goes to onPremiumStyleClick; for a premium user the same row shows the
                // plain name and calls onStyleSelected.
                SheetRow(
                    text = style.name + if (locked) " (Pro)" else "",
                    selected = style.id == selectedId,
                    onClick = { if (locked) onPremiumStyleClick(style) else onStyleSelected(style) },
                )
            }
        }
    }
}

/**
 * The models sheet: models are listed by name, premium ones marked for a user who is not premium;
 * selectedModelId is the id of the selected one, and a tap gives the model's name to onModelSelected.
 */
@Composable
fun ModelsBottomSheet(
    onDismissRequest: () -> Unit,
    onModelSelected: (Any) -> Unit,
    selectedModelId: Int?,
    models: List<Model>?,
    isPremium: Boolean,
    onSettingsClick: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = Modifier.testTag("models_sheet")) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Models", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            TextButton(onClick = onSettingsClick) { Text("Settings") }
        }
        LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
            // A null model list shows as empty, leaving only the header row.
            items(models.orEmpty()) { item ->
                val locked = item.isPremium && !isPremium
                // Unlike the styles sheet, a locked model still calls onModelSelected, passing its
                // name rather than the model or its id; the Pro label is only a marker here.
                SheetRow(text = item.name + if (locked) " (Pro)" else "", selected = item.id == selectedModelId, onClick = { onModelSelected(item.name) })
            }
        }
    }
}

/**
 * Sheets using this state open fully expanded with no half-open stop; the caller remembers it and
 * passes it to SettingsBottomSheet.
 */
@Composable
fun rememberSettingsSheetState(): SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

/** A sheet with a title row (icon and title) over its content, such as the advanced settings. */
@Composable
fun SettingsBottomSheet(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    title: String,
    icon: Int,
    needWatermark: Boolean,
    hasSettings: Boolean,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest, sheetState = sheetState, modifier = Modifier.testTag("settings_sheet")) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(20.dp))
            Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            // Done calls the same onDismissRequest as swiping the sheet away, so both close it the
            // same way.
            TextButton(onClick = onDismissRequest) { Text("Done") }
        }
        // The notice and the content are controlled separately; when hasSettings is false, the
        // content lambda is never composed.
        if (needWatermark) {
            Text("Free images carry a watermark.", modifier = Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
        }
        if (hasSettings) content()
    }
}

/** The saved prompts: a tap reuses one, Delete removes it. */
@Composable
fun PromptHistoryBottomSheet(
    state: PromptHistorySheetState,
    onDismissRequest: () -> Unit,
    onEventTrigger: (Any) -> Unit,
    useHistoryClicked: (Any) -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = Modifier.testTag("history_sheet")) {
        SheetTitle("History")
        // The empty message sits above the LazyColumn, which then has no rows.
        if (state.items.isEmpty()) {
            Text("No prompts yet.", modifier = Modifier.padding(16.dp))
        }
        LazyColumn(modifier = Modifier.heightIn(max = 480.dp)) {
            // A tap wraps the prompt in PromptOnClick for useHistoryClicked and then closes the
            // sheet. Delete wraps it in DeletePrompt for onEventTrigger and leaves the sheet open,
            // so several prompts can be removed in a row.
            items(state.items) { item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { useHistoryClicked(PromptOnClick(item)); onDismissRequest() }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // Long prompts are cut to two lines, and the date is shown as stored, with
                        // no formatting.
                        Text(item.prompt, maxLines = 2)
                        Text(item.date, style = MaterialTheme.typography.bodySmall)
                    }
                    TextButton(onClick = { onEventTrigger(DeletePrompt(item)) }) { Text("Delete") }
                }
            }
        }
    }
}

/**
 * Header text of the styles and history sheets, padded to line up with the rows below it.
 */
@Composable
private fun SheetTitle(title: String) {
    Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}

/**
 * Shared row of the styles and models sheets; the selected item is shown only by bold weight.
 */
@Composable
private fun SheetRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
    )
}
