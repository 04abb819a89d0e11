/*
 * Builds the text-to-image home as lazy grid items and turns every tap or edit into a call on
 * onEvent, onAspectSelected or one of the plain callbacks, so the grid keeps no state of its own.
 * The caller passes in every value, including whether Generate is enabled and the cap used for the
 * error marks. Items come in a fixed order, each with a fixed key and FullWidthSpanProvider as its
 * span, except the inspiration cards, which take the default single cell. aspectRatioSize is a
 * standalone parser that turns a "w:h" label into two numbers.
 */
package app.home.effects

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.width
import app.belledor.HintDialogModel
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R
import dialogs.InspirationDialogState
import model.Inspiration
import model.Model
import model.Style
import theme.appColors

/** The width and height of an aspect ratio written "w:h" (1:1 when it cannot be read). */
fun aspectRatioSize(ratio: String?): Pair<Int, Int> {
    // Unreadable parts are dropped rather than failing: "16:9" gives [16, 9], " 4 : 3 " gives [4,
    // 3] after trimming, and "16:x" gives only [16].
    val parts = ratio?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
    // Exactly two numbers are needed, so null, "16:x" and "3:2:1" all fall back to 1 to 1; zero is
    // not checked, so "0:5" yields 0 to 5.
    return if (parts != null && parts.size == 2) parts[0] to parts[1] else 1 to 1
}

/**
 * The items of the home grid: the prompt and negative prompt, the style, model and settings
 * controls, the aspect ratios, the Generate button, then the inspirations.
 */
fun LazyGridScope.homeGridContent(
    prompt: String,
    negativePrompt: String,
    showNegativePrompt: Boolean,
    maxLimit: Int,
    canGenerate: Boolean,
    selectedStyle: Style?,
    model: Model?,
    aspectRatios: List<String>,
    selectedAspectRatio: Int,
    inspirations: List<Inspiration>,
    onEvent: (Any) -> Unit,
    onAspectSelected: (Any) -> Unit,
    onShowHistory: () -> Unit,
    onPromptGenerator: () -> Unit,
    banners: List<HintDialogModel>,
    onCloseBanners: () -> Unit,
) {
    // The banner strip is left out entirely when there are no banners, and its heading comes from
    // the first banner only.
    if (banners.isNotEmpty()) {
        item(key = "hint_banners", span = FullWidthSpanProvider) {
            Column(modifier = Modifier.padding(horizontal = 16.dp).testTag("hint_banners")) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the heading the leftover width, which keeps Close at the
                    // row's end.
                    Text(banners.first().headingText.asString(), style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                    // Close only reports the tap; onCloseBanners decides which banners disappear.
                    TextButton(onClick = onCloseBanners) { Text("Close") }
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(banners) { banner ->
                        Card(modifier = Modifier.width(220.dp)) {
                            Image(painterResource(banner.image), contentDescription = null, modifier = Modifier.fillMaxWidth().height(72.dp))
                            Text(banner.text.asString(), modifier = Modifier.padding(8.dp), style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
    item(key = "prompt", span = FullWidthSpanProvider) {
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Every keystroke sends PromptSubmitted and then PromptUpdated with the same text. The
            // counter reads, for example, "120/500", and the field is marked as an error above
            // maxLimit (at 501 characters for a cap of 500), but it still accepts the text.
            OutlinedTextField(
                value = prompt,
                onValueChange = { text ->
                    onEvent(PromptSubmitted(text))
                    onEvent(PromptUpdated(text))
                },
                modifier = Modifier.fillMaxWidth().testTag("prompt_field"),
                label = { Text("Prompt") },
                minLines = 3,
                supportingText = { Text("${prompt.length}/$maxLimit", modifier = Modifier.testTag("prompt_counter")) },
                isError = prompt.length > maxLimit,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onShowHistory) { Text("History") }
                // The button that reveals the negative prompt appears only while that field is
                // hidden, and each tap sends a new ToggleNegativePromptSwitch.
                if (!showNegativePrompt) {
                    TextButton(onClick = { onEvent(ToggleNegativePromptSwitch()) }) { Text("Negative prompt") }
                }
            }
            TextButton(onClick = onPromptGenerator) { Text("Prompt generator") }
            // The negative prompt shares the prompt's cap for its error mark.
            if (showNegativePrompt) {
                OutlinedTextField(
                    value = negativePrompt,
                    onValueChange = { onEvent(NegativePromptUpdated(it)) },
                    modifier = Modifier.fillMaxWidth().testTag("negative_prompt_field"),
                    label = { Text("Negative prompt") },
                    isError = negativePrompt.length > maxLimit,
                )
            }
        }
    }
    item(key = "controls", span = FullWidthSpanProvider) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The style and model buttons open their sheets through toggle events and show a
            // generic label while nothing is picked.
            OutlinedButton(onClick = { onEvent(ToggleStylesBottomSheet(true)) }, modifier = Modifier.testTag("style_button")) {
                Text(selectedStyle?.name ?: "Style")
            }
            OutlinedButton(onClick = { onEvent(ToggleModelsBottomSheet(true)) }, modifier = Modifier.testTag("model_button")) {
                Text(model?.name ?: "Model")
            }
            OutlinedButton(onClick = { onEvent(ToggleAdvancedSettingsBS(true)) }, modifier = Modifier.testTag("settings_button")) {
                Image(painterResource(R.drawable.config_icon), contentDescription = "Advanced settings", modifier = Modifier.size(18.dp))
            }
        }
    }
    item(key = "aspect_ratios", span = FullWidthSpanProvider) {
        LazyRow(
            modifier = Modifier.padding(horizontal = 16.dp).testTag("aspect_ratios"),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The chip whose position equals selectedAspectRatio is marked, and an out-of-range
            // value marks none. A tap reports the index, not the label, through onAspectSelected.
            itemsIndexed(aspectRatios) { index, ratio ->
                FilterChip(
                    selected = index == selectedAspectRatio,
                    onClick = { onAspectSelected(index) },
                    label = { Text(ratio) },
                )
            }
        }
    }
    item(key = "generate", span = FullWidthSpanProvider) {
        // Generate sends the shared Save.INSTANCE and is disabled whenever canGenerate is false.
        Button(
            onClick = { onEvent(Save.INSTANCE) },
            enabled = canGenerate,
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(52.dp).testTag("generate_button"),
        ) {
            Text("Generate")
        }
    }
    // The header, the cards and the bottom spacer all require a non-empty inspiration list, so an
    // empty list leaves nothing after Generate.
    if (inspirations.isNotEmpty()) {
        item(key = "inspirations_header", span = FullWidthSpanProvider) { ItemHeaderComposable() }
        // The dialog state carries the card's position in inspirations, not the inspiration
        // itself.
        itemsIndexed(inspirations) { index, inspiration ->
            Card(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .clickable { onEvent(ShowDialog(InspirationDialogState(index))) },
            ) {
                // Long prompts are cut off at four lines in the card.
                Text(
                    inspiration.prompt,
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.appColors.onBackground,
                    maxLines = 4,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // 24dp of empty space after the last card, added only together with the inspirations.
        item(key = "bottom_space", span = FullWidthSpanProvider) { Spacer(Modifier.height(24.dp)) }
    }
}
