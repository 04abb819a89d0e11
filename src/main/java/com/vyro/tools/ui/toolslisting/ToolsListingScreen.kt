/*
 * Draws a header with a back button and a title above a lazy list of the view model's tools, with
 * one clickable card per tool. The screen keeps the gallery-read permission state and a navigate
 * function that casts its argument to a String route. It hands both, with the view model and the
 * tool, to each card's click handler, so what a tap does is decided there and not in this
 * composable.
 */
package com.vyro.tools.ui.toolslisting

import android.Manifest
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.actions.UiActionLambda
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState

/**
 * Route "ToolsListing": one card per tool. A tap goes to the tool's route, or to its premium gate
 * for a premium tool when the user is not premium; premium users first grant the gallery
 * permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ToolsListingScreen(
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: ToolsListingViewModel = hiltViewModel(),
) {
    // Android 13 (TIRAMISU, API 33) split media access, so reading images needs READ_MEDIA_IMAGES
    // from that level and READ_EXTERNAL_STORAGE below it.
    val permission = rememberPermissionState(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    )
    // Adapts onNavigate to an (Any?) signature for the click handler; a null or non-String
    // argument throws ClassCastException.
    val navigate: (Any?) -> Unit = { route -> onNavigate(route as String) }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Tools", style = MaterialTheme.typography.titleLarge)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // The list is fixed in the view model and passes no key, so cards are identified by
            // position.
            items(viewModel.tools) { tool ->
                Card(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .testTag("tool_${tool.title}")
                        .clickable(onClick = UiActionLambda(viewModel, permission, navigate, tool, 15)),
                ) {
                    Column(Modifier.padding(16.dp)) {
                        // A premium tool gets a suffix after two spaces, e.g. "Batch Upscale
                        // (Premium)"; the others show the bare title.
                        Text(tool.title + if (tool.isPremium) "  (Premium)" else "", style = MaterialTheme.typography.titleMedium)
                        Text(tool.description, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
