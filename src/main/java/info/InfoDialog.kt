/*
 * Shows a fixed explanation of prompt-based generation in a dialog the caller controls.
 */
package info

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** How text to image works, with one button to close it. */
@Composable
fun InfoDialog(onDismissRequest: () -> Unit) {
    // Back, a tap outside and OK all call onDismissRequest, and the dialog stays shown until the
    // caller stops composing it.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.testTag("info_dialog"),
        title = { Text("How it works") },
        text = { Text("Describe the picture you want, pick a style and press Generate.") },
        confirmButton = { TextButton(onClick = onDismissRequest) { Text("OK") } },
    )
}
