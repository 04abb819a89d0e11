package com.bumptech.glide

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.vyroai.animeart.R

/** The app's own confirm dialog, kept under the name the shell calls it by. */
@Suppress("ClassName")
object ExitDialog {
    /** Shown while [visible]: "Yes" runs [onConfirm]; "No" or dismissing runs [onDismiss]. */
    @Composable
    fun Show(visible: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
        if (!visible) return
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.exit_title)) },
            text = { Text(stringResource(R.string.exit_message)) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.yes)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.no)) } },
        )
    }
}
