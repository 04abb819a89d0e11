/*
 * Shows one inspiration's prompt and lets the user take it or close the dialog.
 */
package inspiration

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import model.Inspiration

/** One inspiration: its prompt, which onUse puts into the prompt field; onCancel closes it. */
@Composable
fun InspirationDialog(inspiration: Inspiration, onUse: () -> Unit, onCancel: () -> Unit) {
    // Back or a tap outside counts as onCancel, not onUse. Neither callback hides the dialog, so
    // the caller must stop composing it in both cases.
    AlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier.testTag("inspiration_dialog"),
        title = { Text("Inspiration") },
        text = { Text(inspiration.prompt) },
        confirmButton = { TextButton(onClick = onUse) { Text("Try this prompt") } },
        dismissButton = { TextButton(onClick = onCancel) { Text("Close") } },
    )
}
