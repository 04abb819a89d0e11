/*
 * Compose dialogs for the home flow: two Material alert dialogs that pass their confirm and
 * dismiss actions straight to their buttons, and a bottom sheet composed only while its flag is
 * true. A back press or a tap outside runs the same onDismiss as the dismiss button. A test tag on
 * each lets UI tests find it.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Asks before a running generation is stopped. */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The Stop button runs onConfirm; neither button hides the dialog itself, so the caller must
    // stop composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("confirm_dialog"),
        title = { Text("Stop generating?") },
        text = { Text("Your images are still being made. Stop and go back?") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Stop") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Keep waiting") } },
    )
}

/** Tells that the chosen option is for premium users; confirming goes on to the upgrade. */
@Composable
fun WarningDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Upgrade runs onConfirm and Cancel runs onDismiss; as above, visibility stays with the
    // caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("warning_dialog"),
        title = { Text("Premium option") },
        text = { Text("This option is available to premium users.") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Upgrade") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** The Genie promotion: shown while state is true. */
@Composable
fun GenieBottomSheet(state: Boolean, onDismissRequest: () -> Unit) {
    // When state turns false the sheet leaves composition.
    if (!state) return
    ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = Modifier.testTag("genie_sheet")) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Meet Genie", style = MaterialTheme.typography.titleLarge)
            Text("Genie turns a picture into a prompt. Open it from the menu.", modifier = Modifier.padding(vertical = 12.dp))
            // Got it calls the same callback as swiping the sheet away.
            Button(onClick = onDismissRequest) { Text("Got it") }
        }
    }
}
