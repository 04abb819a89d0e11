/*
 * Reads the remix modes from the shared view model's generation flow and the locked flag from this
 * screen's own view model, then builds the list from an EditState over those modes. Cell content
 * and navigation come from LazyColumnContent, which gets both view models, comingFrom and onEvent.
 * This screen only adds the header, the current-mode line and the locked-mode dialog.
 */
package com.garrinix.presentation.common.screens.remix_modes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.LazyColumnContent
import app.sharedviewmodel.tasks.EditState
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.R
import navigation.NavigateBack
import remixactions.SetLockedEvent

/**
 * The remix mode picker ("Image_Remix_SelectMode?comingFrom=…&selectedMode=…"): the modes remote
 * config serves, one cell each. A free mode is chosen and the picker goes back (or to the results
 * when comingFrom is "Results"); a locked mode tapped by a user who is not premium only shows the
 * premium notice. onEvent receives the cells' events and navigation.NavigateBack.
 */
@Composable
fun SelectRemixModeScreen(
    comingFrom: String,
    selectedMode: String,
    sharedViewModel: SingleSharedViewModel,
    onEvent: (Any) -> Unit,
    viewModel: SelectRemixModeViewModel = hiltViewModel(),
) {
    val generation by sharedViewModel.generationFlow.collectAsState()
    val locked by viewModel.lockedState.collectAsState()
    val modes = generation.remixModes
    // The EditState is rebuilt only when the modes list changes; otherwise the same one survives
    // recompositions.
    val state = remember(modes) { EditState(itemList = modes) }

    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Back does not navigate here; it hands NavigateBack to onEvent.
            TextButton(onClick = { onEvent(NavigateBack) }) { Text(stringResource(R.string.remix_back)) }
            Text(stringResource(R.string.remix_modes_title), style = MaterialTheme.typography.titleLarge)
        }
        Text(viewModel.remixPrompt.value, style = MaterialTheme.typography.bodyMedium)
        // An empty selectedMode hides the current-mode line.
        if (selectedMode.isNotEmpty()) {
            Text(stringResource(R.string.remix_mode) + ": " + selectedMode, style = MaterialTheme.typography.bodySmall)
        }
        // weight(1f) gives the list the height left under the header, so the list scrolls within
        // that space.
        LazyColumn(
            Modifier.weight(1f).testTag("remix_modes"),
            content = LazyColumnContent(state, sharedViewModel, viewModel, comingFrom, onEvent),
        )
    }

    if (locked) {
        // Both dismissal and OK clear the flag through the view model; the dialog has no state of
        // its own and shows only while lockedState is true.
        val close = { viewModel.handleEvent(SetLockedEvent(false)) }
        AlertDialog(
            onDismissRequest = close,
            title = { Text(stringResource(R.string.remix_mode_locked_title)) },
            text = { Text(stringResource(R.string.remix_mode_locked_text)) },
            confirmButton = { TextButton(onClick = close) { Text(stringResource(R.string.remix_ok)) } },
            modifier = Modifier.testTag("remix_mode_locked"),
        )
    }
}
