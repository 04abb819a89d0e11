package com.renlalio.presentation.text.screens.imagesettings

import ai.vyro.premium.ui.PaywallScreen
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.LambdaDispatcher
import app.image2.ActionLambda

/**
 * "Image Settings": the formats saved images can get, the chosen one marked. A premium format
 * picked by a user who is not premium opens the paywall instead. Back goes to [onClose] as
 * CloseImageSetting.
 */
@Composable
fun ImageSettingsScreen(
    onClose: (Any) -> Unit,
    viewModel: ImageSettingViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsState().value
    val showPaywall = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().testTag("image_settings")) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { ActionLambda(4, viewModel, onClose)() }) { Text("Back") }
            Text("Image Settings", style = MaterialTheme.typography.titleLarge)
        }
        Text(
            "Save images as",
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        LazyColumn {
            items(state.formats) { option ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(option.isSelected) { LambdaDispatcher(state, viewModel, 4, showPaywall)(option) }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .testTag("format_${option.name}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = option.isSelected, onClick = null)
                    Text(option.name, Modifier.padding(start = 12.dp).weight(1f))
                    if (option.isPremium && !state.isPremiumUser) Text("PRO", color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
    if (showPaywall.value) {
        Dialog(
            onDismissRequest = { showPaywall.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(Modifier.fillMaxSize()) { PaywallScreen(onClose = { showPaywall.value = false }) }
        }
    }
}
