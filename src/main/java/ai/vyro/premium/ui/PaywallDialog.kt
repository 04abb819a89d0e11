/*
 * Shows PaywallScreen in a dialog that fills the window; its Close button and a dialog dismissal
 * both call onDismissRequest.
 */
package ai.vyro.premium.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** The paywall shown full screen over the current screen. */
@Composable
fun PaywallDialog(onDismissRequest: () -> Unit) {
    // Turning off the platform default width lets the surface below fill the whole window.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) { PaywallScreen(onClose = onDismissRequest) }
    }
}
