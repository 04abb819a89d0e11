package loading

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.window.DialogProperties

/**
 * The dialog the home screen shows while its view model's privacyDialogState is set: the privacy-policy
 * consent asked for on the first start (TogglePrivacyDialog). Both buttons close it.
 */
@Composable
fun PrivacyPolicyDialog(
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
    dismissOnBackPress: Boolean,
    dismissOnClickOutside: Boolean,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("privacy_dialog"),
        properties = DialogProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside),
        title = { Text("Privacy Policy") },
        text = { Text("By using the app you agree to our Privacy Policy and Terms of Use.") },
        confirmButton = { TextButton(onClick = onAccept) { Text("Accept") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
