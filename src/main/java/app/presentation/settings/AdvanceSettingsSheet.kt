/*
 * Lays out one generated image's settings as a padded column with a title, a switch row and an
 * Apply/Close row. It keeps no state of its own: the caller owns `enabled` and must change it from
 * onSelect for the switch to move.
 */
package app.presentation.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import model.GeneratedImage

/**
 * The settings of one generated image: a switch to use them for the next run (onSelect), Apply
 * and Close.
 */
@Composable
fun advanceSettingsSheet(
    config: GeneratedImage,
    enabled: Boolean,
    onSelect: () -> Unit,
    onApply: () -> Unit,
    onClose: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Image settings", style = MaterialTheme.typography.titleMedium)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Use these settings", modifier = Modifier.weight(1f))
            // The new checked value is ignored and onSelect runs on every toggle, so the switch
            // only changes position when the caller recomposes with a different enabled.
            Switch(checked = enabled, onCheckedChange = { onSelect() })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Apply can only be clicked while the switch is on; Close can always be clicked.
            Button(onClick = onApply, enabled = enabled) { Text("Apply") }
            TextButton(onClick = onClose) { Text("Close") }
        }
    }
}
