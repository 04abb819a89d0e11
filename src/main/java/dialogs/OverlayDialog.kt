/*
 * Shows a card dialog with the app name, a message and a close button, all taken from string
 * resources.
 */
package dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.vyroai.animeart.R

/** The overlay the drawer header opens: the app's name and what it does, closed by [onDismiss]. */
@Composable
fun OverlayDialog(onDismiss: () -> Unit) {
    // A back press, a tap outside and the close button all call onDismiss; the caller removes the
    // dialog.
    Dialog(onDismissRequest = onDismiss) {
        Card {
            Column(Modifier.padding(24.dp)) {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(R.string.overlay_message), Modifier.padding(vertical = 12.dp))
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) }
            }
        }
    }
}
