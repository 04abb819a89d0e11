package com.bumptech.glide

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.vyroai.animeart.R

/** The app's own info dialog, kept under the name the shell calls it by. */
@Suppress("ClassName")
object AboutDialog {
    /** Shown while [visible]; "OK" or dismissing runs [onDismiss]. */
    @Composable
    fun Show(visible: Boolean, onDismiss: () -> Unit) {
        if (!visible) return
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.info_title)) },
            text = { Text(stringResource(R.string.info_message)) },
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        )
    }
}
