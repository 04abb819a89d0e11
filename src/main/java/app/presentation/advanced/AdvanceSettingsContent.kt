/*
 * Adds the advanced-settings sheet to a lazy list as keyed items, with every value and change
 * handled by the caller. Each row is first built as a deferred LazyListScope block paired with its
 * pin flag, so the rows can be reordered before any item is added. A Pin button never changes the
 * order itself: it passes a copy of PinnedItems with one flag flipped to onFeatureToggle, and the
 * new order appears only when the caller supplies the updated settingsState. Sliders hold their
 * position locally while dragged and report the value once released.
 */
package app.presentation.advanced

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import config.SeedLimits
import kotlin.random.Random
import kotlin.random.nextLong
import models.ImageSizeHelper

/** Slider bounds of the guidance (CFG) scale and of the sampling steps. */
private val CFG_RANGE = 1f..20f
/**
 * SettingSlider coerces into this range: a steps value of 60 shows as 50.0, and 5 shows as 10.0.
 */
private val STEPS_RANGE = 10f..50f

/**
 * The rows of the advanced-settings sheet: negative prompt, aspect ratio, seed, CFG scale, steps
 * and high resolution. Pinned rows come first; the pin of a row is flipped through
 * onFeatureToggle with the new PinnedItems. width and height are the selected aspect ratio.
 * CFG goes out through onSamplerSelect and steps through onScaleChange, once a slider is let go.
 */
fun LazyListScope.advanceSettingsContent(
    negPrompt: String,
    onNegPromptChange: (String) -> Unit,
    showHeader: Boolean,
    onFeatureClick: (Any, Any, Any) -> Unit,
    onBack: () -> Unit,
    settingsState: PinnedItems,
    premiumFeatures: ImageSizeHelper,
    showCloseButton: Boolean,
    isPremium: Boolean,
    isHighResEnabled: Boolean,
    onSamplerSelect: (Any) -> Unit,
    onHighResToggleClick: (Any) -> Unit,
    hideHighResDisclaimer: () -> Unit,
    isLocked: Boolean,
    onFeatureToggle: (Any) -> Any?,
    onScaleChange: (Any) -> Unit,
    guidanceScale: Float,
    strength: Float,
    seed: Long?,
    onSeedChange: (Long?) -> Unit,
    aspectRatioList: List<Any>,
    width: Int,
    height: Int,
    onAspectRatioSelect: (Any) -> Unit,
) {
    // A header appears if either flag is set; showHeader alone gives the title without the Close
    // button.
    if (showHeader || showCloseButton) {
        // Item keys must stay unique within the list, since the lazy list rejects duplicate keys;
        // adding this content twice to one list would make them clash.
        item(key = "header") {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Advanced Settings", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (showCloseButton) TextButton(onClick = onBack) { Text("Close") }
            }
        }
    }
    // Building the rows as lambdas defers each item call until after sorting.
    val rows = listOf<Pair<Boolean, LazyListScope.() -> Unit>>(
        settingsState.negativePrompt to {
            item(key = "negative_prompt") {
                // The Pin button passes a copy with only negativePrompt flipped; each other row
                // does the same with its own flag.
                SettingRow("Negative prompt", settingsState.negativePrompt, { onFeatureToggle(settingsState.copy(negativePrompt = !settingsState.negativePrompt)) }) {
                    OutlinedTextField(
                        value = negPrompt,
                        onValueChange = onNegPromptChange,
                        enabled = !isLocked,
                        modifier = Modifier.fillMaxWidth().testTag("advanced_negative_prompt"),
                    )
                }
            }
        },
        settingsState.aspectRatio to {
            item(key = "aspect_ratio") {
                SettingRow("Aspect ratio", settingsState.aspectRatio, { onFeatureToggle(settingsState.copy(aspectRatio = !settingsState.aspectRatio)) }) {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        itemsIndexed(aspectRatioList) { index, ratio ->
                            // Ratios other than the first are premium: the view model opens the paywall for them.
                            val label = if (index > 0 && !isPremium) "$ratio (Pro)" else ratio.toString()
                            FilterChip(
                                selected = ratio.toString() == "$width:$height",
                                onClick = { onAspectRatioSelect(index) },
                                label = { Text(label) },
                            )
                        }
                    }
                }
            }
        },
        settingsState.seed to {
            item(key = "seed") {
                SettingRow("Seed", settingsState.seed, { onFeatureToggle(settingsState.copy(seed = !settingsState.seed)) }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = seed?.toString() ?: "",
                            onValueChange = { text -> if (text.all(Char::isDigit)) onSeedChange(text.toLongOrNull()) },
                            enabled = !isLocked,
                            placeholder = { Text("Random") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            modifier = Modifier.weight(1f).testTag("advanced_seed"),
                        )
                        // Draws a fresh seed from SeedLimits.range.
                        TextButton(onClick = { onSeedChange(Random.nextLong(SeedLimits.range)) }, enabled = !isLocked) {
                            Text("Randomize")
                        }
                    }
                }
            }
        },
        settingsState.cfg to {
            item(key = "cfg") {
                SettingRow("CFG scale", settingsState.cfg, { onFeatureToggle(settingsState.copy(cfg = !settingsState.cfg)) }) {
                    // The slider reports its Float boxed as Any to onSamplerSelect.
                    SettingSlider(guidanceScale, CFG_RANGE, !isLocked, "advanced_cfg", onSamplerSelect)
                }
            }
        },
        settingsState.steps to {
            item(key = "steps") {
                SettingRow("Steps", settingsState.steps, { onFeatureToggle(settingsState.copy(steps = !settingsState.steps)) }) {
                    // The steps slider is fed from strength, coerced into 10..50, so a strength of
                    // 0.8 is shown as 10.0 until the slider is dragged.
                    SettingSlider(strength, STEPS_RANGE, !isLocked, "advanced_steps", onScaleChange)
                }
            }
        },
        settingsState.hd to {
            item(key = "high_res") {
                SettingRow("High resolution", settingsState.hd, { onFeatureToggle(settingsState.copy(hd = !settingsState.hd)) }) {
                    Column {
                        // checked follows isHighResEnabled only; flipping the switch just reports
                        // the new state, which shows once the caller passes it back.
                        Switch(
                            checked = isHighResEnabled,
                            onCheckedChange = { onHighResToggleClick(it) },
                            enabled = !isLocked,
                            modifier = Modifier.testTag("advanced_high_res"),
                        )
                        // The notice and its Turn off button appear only while high resolution is
                        // on; Turn off calls hideHighResDisclaimer, not onHighResToggleClick.
                        if (isHighResEnabled) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("High resolution images take longer to make.", modifier = Modifier.weight(1f))
                                TextButton(onClick = hideHighResDisclaimer) { Text("Turn off") }
                            }
                        }
                    }
                }
            }
        },
    )
    // sortedByDescending is stable: pinned rows first, each group in the order above.
    rows.sortedByDescending { it.first }.forEach { (_, row) -> row() }
}

@Composable
private fun SettingRow(title: String, pinned: Boolean, onPinClick: () -> Unit, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            // The tag is built from the title, e.g. pin_CFG scale, so renaming a row changes its
            // test tag.
            TextButton(onClick = onPinClick, modifier = Modifier.testTag("pin_$title")) { Text(if (pinned) "Unpin" else "Pin") }
        }
        content()
    }
}

/** A slider whose value is reported once it is let go. */
@Composable
private fun SettingSlider(value: Float, range: ClosedFloatingPointRange<Float>, enabled: Boolean, tag: String, onChange: (Any) -> Unit) {
    // Keyed on value: when the caller passes a new value, the local position resets to it, coerced
    // into range; until then, drags change only this local state.
    var current by remember(value) { mutableFloatStateOf(value.coerceIn(range)) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Slider(
            value = current,
            onValueChange = { current = it },
            onValueChangeFinished = { onChange(current) },
            valueRange = range,
            enabled = enabled,
            modifier = Modifier.weight(1f).testTag(tag),
        )
        // Formatted with the default locale, so 7.5 can show as 7,5.
        Text("%.1f".format(current), modifier = Modifier.padding(start = 8.dp))
    }
}
