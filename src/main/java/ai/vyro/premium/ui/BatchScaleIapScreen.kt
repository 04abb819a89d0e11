package ai.vyro.premium.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Route "BatchScaleIap": the premium gate of batch upscale. It offers the paywall and stays locked
 * until billing says the user is premium; then [onUnlocked] goes on to the tool.
 */
@Composable
fun BatchScaleIapScreen(
    onBack: () -> Unit,
    onUnlocked: () -> Unit,
    viewModel: IAPViewModel = hiltViewModel(),
) {
    val state = viewModel.purchaseState.state.value
    // Checked on entry and after each purchase answer.
    LaunchedEffect(state) {
        if (viewModel.isPremium()) onUnlocked()
    }
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("batch_scale_iap"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Batch Upscale", style = MaterialTheme.typography.titleLarge)
        }
        Text("Batch Upscale is a Premium tool. Upscale many images at once with Premium.", modifier = Modifier.testTag("batch_locked"))
        PaywallContent(viewModel)
    }
}
