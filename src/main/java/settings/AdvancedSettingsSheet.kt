/*
 * Draws a scrolling sheet of advanced generation settings. It has a header with a close button,
 * then one control per entry of options in list order, then a scale-factor slider and Reset and
 * Apply buttons. The sheet keeps no state of its own. Each control shows the value passed in and
 * reports edits only through its callback, so the caller must feed the new value back or the
 * control will not move. The negative prompt and the seed share onNegativePromptChange, which
 * always receives both values. The steps and style controls share onSettingsChange.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.vyroai.animeart.R
import events.AdvancedSheetEvent
import model.Style

/**
 * The advanced settings of a result, one row per entry of options: negative prompt and seed,
 * CFG scale, steps, image strength, enhance prompt and style. Every change goes straight to the
 * edited result through its callback; Apply returns to the edit sheet.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AdvancedSettingsSheet(
    isPro: Boolean,
    isExpanded: Boolean,
    steps: Float,
    promptLimit: Int,
    negativePrompt: String,
    onNegativePromptChange: (Long?, String) -> Unit,
    onCfgScaleChange: (Float) -> Unit,
    onImageStrengthChange: (Float) -> Unit,
    onSettingsChange: (Any?) -> Unit,
    onReset: () -> Unit,
    onDismiss: () -> Unit,
    cfgScale: Float,
    scaleFactor: Float,
    onScaleFactorChange: (Any?) -> Unit,
    imageStrength: Float,
    seed: Long?,
    options: List<SettingsOption>,
    entries: List<*>,
    enhancePrompt: Boolean,
    isLoading: Boolean,
    onEnhancePromptChange: (Any?) -> Unit,
    onUpgrade: () -> Unit,
    styleCatalog: List<Style>,
    optionEnabled: Boolean,
    onApply: (Any?) -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .verticalScroll(rememberScrollState())
            .testTag("result_advanced_sheet"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.result_advanced_settings),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = onDismiss) { Text("×") }
        }
        // Rows appear in the order of options, and a row appears only if its option is listed.
        options.forEach { option ->
            when (option) {
                SettingsOption.NegativePromptOption -> {
                    // Input is cut to promptLimit characters before it is reported. With a limit
                    // of 5, typing "abcdefg" reports "abcde". The current seed is passed through
                    // unchanged.
                    OutlinedTextField(
                        value = negativePrompt,
                        onValueChange = { onNegativePromptChange(seed, it.take(promptLimit)) },
                        label = { Text(stringResource(R.string.result_negative_prompt)) },
                        supportingText = { Text("${negativePrompt.length}/$promptLimit") },
                        minLines = if (isExpanded) 3 else 1,
                        modifier = Modifier.fillMaxWidth().testTag("result_negative_prompt"),
                    )
                    // The upgrade button is shown under the negative prompt only to users who are
                    // not pro.
                    if (!isPro) TextButton(onClick = onUpgrade) { Text(stringResource(R.string.result_upgrade)) }
                }
                // Non-digits are dropped and at most 18 digits are kept, so the value always fits
                // in a Long. "12a3" reports 123, and an emptied field reports null. The negative
                // prompt is passed through unchanged.
                SettingsOption.SeedOption -> OutlinedTextField(
                    value = seed?.toString() ?: "",
                    onValueChange = { text -> onNegativePromptChange(text.filter { it.isDigit() }.take(18).toLongOrNull(), negativePrompt) },
                    label = { Text(stringResource(R.string.result_seed)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth().testTag("result_seed"),
                )
                // Guidance runs from 1 to 20 and is disabled when optionEnabled is false, as are
                // steps and strength.
                SettingsOption.GuidanceOption -> LabeledSlider(
                    stringResource(R.string.result_guidance), cfgScale, 1f..20f, optionEnabled, onCfgScaleChange,
                )
                // Steps slide as a float and are truncated before reporting, so 23.7 is sent as
                // 23. onSettingsChange also receives Style objects from the style row, so it must
                // tell an Int from a Style.
                SettingsOption.StepsOption -> LabeledSlider(
                    stringResource(R.string.result_steps), steps, 10f..50f, optionEnabled,
                ) { onSettingsChange(it.toInt()) }
                // Image strength runs from 0 to 1 and is reported unchanged.
                SettingsOption.StrengthOption -> LabeledSlider(
                    stringResource(R.string.result_strength), imageStrength, 0f..1f, optionEnabled, onImageStrengthChange,
                )
                SettingsOption.EnhanceOption -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.result_enhance_prompt), modifier = Modifier.weight(1f))
                    // The switch is disabled while isLoading is true. Its Boolean reaches the
                    // callback as Any?.
                    Switch(checked = enhancePrompt, onCheckedChange = { onEnhancePromptChange(it) }, enabled = !isLoading)
                }
                // One chip per catalog style. A click sends the Style itself to onSettingsChange,
                // and no chip is drawn as selected.
                SettingsOption.StyleOption -> FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    styleCatalog.forEach { style ->
                        AssistChip(onClick = { onSettingsChange(style) }, label = { Text(style.name) })
                    }
                }
            }
        }
        // The scale factor is always enabled, whatever optionEnabled is, and runs from 1 to 20.
        LabeledSlider(stringResource(R.string.result_scale_factor), scaleFactor, 1f..20f, true) { onScaleFactorChange(it) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = onReset, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.result_reset)) }
            // Apply does not gather any values itself. It only sends AdvancedSheetEvent(false) to
            // onApply, because every edit was already reported.
            Button(onClick = { onApply(AdvancedSheetEvent(false)) }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.result_apply))
            }
        }
    }
}

/**
 * Shows a label with the current value above a slider over range.
 */
@Composable
private fun LabeledSlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    enabled: Boolean,
    onChange: (Float) -> Unit,
) {
    Column {
        // The value is printed with one decimal, and String.format uses the default locale's
        // decimal separator.
        Text("$label: ${"%.1f".format(value)}", style = MaterialTheme.typography.bodyMedium)
        // The value is clamped for drawing only. Steps of 60 put the thumb at 50, while the label
        // still reads 60.0.
        Slider(value = value.coerceIn(range), onValueChange = onChange, valueRange = range, enabled = enabled)
    }
}
