package sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The result screen's "More" sheet: [onMore] opens more options; a user who is not subscribed is
 * offered [onRemoveAds] (the paywall).
 */
@Composable
fun EditSheetPrimary(isSubscribed: Boolean, onMore: () -> Unit, onRemoveAds: () -> Unit, onDismiss: () -> Unit) {
    EditSheet("More", "More options", "edit_sheet_primary", isSubscribed, onMore, onRemoveAds, onDismiss)
}

/**
 * The result screen's "Enhance" sheet: [onEnhance] enhances the image; a user who is not
 * subscribed is offered [onRemoveAds] (the paywall).
 */
@Composable
fun EditSheetSecondary(isSubscribed: Boolean, onEnhance: () -> Unit, onRemoveAds: () -> Unit, onDismiss: () -> Unit) {
    EditSheet("Enhance", "Enhance image", "edit_sheet_secondary", isSubscribed, onEnhance, onRemoveAds, onDismiss)
}

@Composable
private fun EditSheet(
    title: String,
    action: String,
    tag: String,
    isSubscribed: Boolean,
    onAction: () -> Unit,
    onRemoveAds: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp).testTag(tag)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            TextButton(onClick = onDismiss) { Text("Close") }
        }
        Button(onClick = onAction, modifier = Modifier.fillMaxWidth()) { Text(action) }
        if (!isSubscribed) {
            TextButton(onClick = onRemoveAds, modifier = Modifier.fillMaxWidth()) { Text("Remove ads") }
        }
    }
}
