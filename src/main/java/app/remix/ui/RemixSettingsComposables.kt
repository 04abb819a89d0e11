/*
 * Renders the remix generation settings and the sheets that host them. Values come in from the
 * caller, and edits leave only through the callbacks. A field or slider keeps its own draft in
 * remember state keyed on the incoming value, so a new value from the caller resets the draft.
 * Each setting row has a trailing slot keyed by one of the string constants at the end of the
 * file. The advanced sheet fills that slot with pin checkboxes, and when it leaves composition it
 * hands the values it opened with and the final values to onClose. The picker sheet lists names
 * and reports the tapped index.
 */
package app.remix.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.remix.model.AdvancedSettingsState
import com.vyroai.animeart.R

/**
 * The generation settings the remix and in-painting homes offer. A null value hides its field.
 * Sliders report when the drag ends; the seed and negative prompt report every edit (an empty or
 * unreadable seed is null: a random seed per generation).
 */
@Composable
internal fun GenerationSettingsFields(
    strength: Float?,
    guidance: Float?,
    seed: Long?,
    showSeed: Boolean,
    negativePrompt: String?,
    onStrength: (Float) -> Unit,
    onCfg: (Float) -> Unit,
    onSeed: (Long?) -> Unit,
    onNegativePrompt: (String) -> Unit,
    trailing: @Composable (setting: String) -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (strength != null) {
            // The trailing slot gets the STRENGTH key so the caller knows which row it is
            // decorating.
            SettingSlider(stringResource(R.string.remix_strength), strength, 0f..1f, "setting_strength", onStrength) {
                trailing(STRENGTH)
            }
        }
        if (guidance != null) {
            // Guidance runs from 1 to 20, and SettingSlider clamps anything outside, so a caller
            // value of 25 is drawn as 20.
            SettingSlider(stringResource(R.string.remix_cfg), guidance, 1f..20f, "setting_cfg", onCfg) {
                trailing(CFG)
            }
        }
        // The seed row is switched by its own flag rather than by nullness, because a null seed is
        // a real value here.
        if (showSeed) {
            // Keyed on seed: if the caller echoes the parsed value back and it differs from the
            // old seed, the draft is rebuilt from it, so typed leading zeros such as "007" can
            // collapse to "7".
            var text by remember(seed) { mutableStateOf(seed?.toString() ?: "") }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Eighteen digits at most keeps toLongOrNull from overflowing, since
                // 999999999999999999 is below Long.MAX_VALUE; an empty field parses to null.
                OutlinedTextField(
                    value = text,
                    onValueChange = { value ->
                        text = value.filter { it.isDigit() }.take(18)
                        onSeed(text.toLongOrNull())
                    },
                    label = { Text(stringResource(R.string.remix_seed)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.weight(1f).testTag("setting_seed"),
                )
                trailing(SEED)
            }
        }
        // The negative prompt has no local draft, so the field shows a new string only once the
        // caller passes the edit back in.
        if (negativePrompt != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = negativePrompt,
                    onValueChange = onNegativePrompt,
                    label = { Text(stringResource(R.string.remix_negative_prompt)) },
                    modifier = Modifier.weight(1f).testTag("setting_negative_prompt"),
                )
                trailing(NEGATIVE_PROMPT)
            }
        }
    }
}

/**
 * Draws a label above a slider, with the trailing slot beside the label; the label shows the draft
 * to two decimals, so 0.456 reads 0.46.
 */
@Composable
private fun SettingSlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    tag: String,
    onChanged: (Float) -> Unit,
    trailing: @Composable () -> Unit,
) {
    // Clamped into range, so 1.4 on a 0..1 slider shows 1.0; the clamped value is not reported
    // until the user finishes a drag.
    var position by remember(value) { mutableFloatStateOf(value.coerceIn(range)) }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // format uses the default locale, so the decimal separator follows whatever locale the
            // app has set.
            Text("$label: ${"%.2f".format(position)}", modifier = Modifier.weight(1f))
            trailing()
        }
        // onValueChangeFinished reads position, which already holds the last value onValueChange
        // wrote.
        Slider(
            value = position,
            onValueChange = { position = it },
            onValueChangeFinished = { onChanged(position) },
            valueRange = range,
            modifier = Modifier.testTag(tag),
        )
    }
}

/**
 * The remix advanced-settings sheet: every setting, each with a pin that keeps it on the home
 * screen. onClose(seed, negativePrompt at opening) gives the callback that receives the final
 * negative prompt and seed when the sheet closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RemixAdvancedSettingsSheet(
    state: AdvancedSettingsState,
    strength: Float,
    guidance: Float,
    seed: Long?,
    negativePrompt: String,
    onStateChange: (AdvancedSettingsState) -> Unit,
    onStrength: (Float) -> Unit,
    onCfg: (Float) -> Unit,
    onSeed: (Long?) -> Unit,
    onNegativePrompt: (String) -> Unit,
    onClose: (Long?, String) -> (String, Long?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Captured once with no key, so later changes to seed or prompt never replace it; the pair
    // order (seed, prompt) matches onClose's parameters.
    val opened = remember { seed to negativePrompt }
    // Always holds the latest values for the dispose callback registered once below; its order
    // (prompt, seed) matches the callback that onClose returns.
    val current by rememberUpdatedState(negativePrompt to seed)
    // The Unit key registers the effect once, and it fires whenever the sheet leaves composition,
    // by dismissal or by the parent dropping it.
    DisposableEffect(Unit) {
        onDispose { onClose(opened.first, opened.second)(current.first, current.second) }
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.remix_settings), style = MaterialTheme.typography.titleMedium)
            // A snapshot from this composition; each checkbox builds its new flags from it.
            val pinned = state.pinnedItems
            GenerationSettingsFields(
                strength = strength,
                guidance = guidance,
                seed = seed,
                showSeed = true,
                negativePrompt = negativePrompt,
                onStrength = onStrength,
                onCfg = onCfg,
                onSeed = onSeed,
                onNegativePrompt = onNegativePrompt,
            ) { setting ->
                val checked = when (setting) {
                    // Any key other than the first three falls through to the negative-prompt
                    // flag.
                    STRENGTH -> pinned.strength
                    CFG -> pinned.cfg
                    SEED -> pinned.seed
                    else -> pinned.negativePrompt
                }
                // The checkbox holds no state of its own: it flips only after onStateChange leads
                // the caller to pass in a new state.
                Checkbox(
                    checked = checked,
                    onCheckedChange = { pin ->
                        val flags = when (setting) {
                            // copy changes one flag and keeps the other three as they were.
                            STRENGTH -> pinned.copy(strength = pin)
                            CFG -> pinned.copy(cfg = pin)
                            SEED -> pinned.copy(seed = pin)
                            else -> pinned.copy(negativePrompt = pin)
                        }
                        onStateChange(state.copy(pinnedItems = flags))
                    },
                    modifier = Modifier.testTag("pin_$setting"),
                )
            }
        }
    }
}

/** A sheet listing names to pick one from; selected is highlighted (-1: none). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RemixPickerSheet(
    title: String,
    names: List<String>,
    selected: Int,
    onPick: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // A selected value of -1 or one beyond the list matches no index, so no name is bold.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
        LazyColumn {
            // A tap reports only the index, and the sheet does not close itself: only a dismiss
            // request calls onDismiss.
            itemsIndexed(names) { index, name ->
                Text(
                    name,
                    fontWeight = if (index == selected) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPick(index) }
                        .padding(16.dp),
                )
            }
        }
    }
}

/**
 * These keys select the pin flag and also build the checkbox test tags, e.g. "pin_strength".
 */
private const val STRENGTH = "strength"
private const val CFG = "cfg"
private const val SEED = "seed"
private const val NEGATIVE_PROMPT = "negative_prompt"
