package com.vyro.batch_upscale.ui.btachresult

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.imagine.result.ScreenCallbacks
import app.ui.LambdaDispatcher
import appstate.AppUiState
import gallerymedia.UriImage
import upscaleresult.BatchRoutes
import upscaleresult.ImageRowData
import uievents.SwitchedLambda

/**
 * Route "BatchResult?selectedImages={selectedImages}": the chosen images, a scale (2x or 4x) and
 * Upscale, which sends each through the backend; a tap opens the before/after overlay, where an
 * image can be left out of the save. Save writes the selected results to the gallery and opens
 * "BatchSaved".
 */
@Composable
fun BatchResultScreen(
    navController: NavHostController,
    selectedImages: String?,
    viewModel: BatchUpScaleResultViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val appUiState = remember { AppUiState() }
    LaunchedEffect(selectedImages) { viewModel.setImages(BatchRoutes.parseSelected(selectedImages)) }
    // A finished save moves on to the Saved screen once, then clears the uri.
    LaunchedEffect(state.savedUri) {
        if (state.savedUri.isNotEmpty()) {
            val toSaved: (String) -> Unit = { uri -> LambdaDispatcher(28, appUiState, navController).invoke(BatchRoutes.saved(uri)) }
            LambdaDispatcher(27, toSaved, viewModel).invoke(state.savedUri)
        }
    }
    // Leaving stops the running upscales (ResultEvent), then goes back.
    val leave = SwitchedLambda(6, viewModel) { _: Any? -> navController.popBackStack() }
    BackHandler(enabled = !appUiState.overlayVisible.value, onBack = leave)

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = leave) { Text("Back") }
                Text("Batch Upscale", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                listOf(2, 4).forEach { scale ->
                    FilterChip(
                        selected = state.scale == scale,
                        onClick = { viewModel.state.value = state.copy(scale = scale) },
                        label = { Text("${scale}x") },
                        enabled = !state.isUpscaling,
                        modifier = Modifier.testTag("scale_$scale"),
                    )
                }
                Button(
                    onClick = { viewModel.upscale(state.scale) },
                    enabled = !state.isUpscaling && state.images.isNotEmpty(),
                    modifier = Modifier.testTag("batch_upscale_start"),
                ) { Text("Upscale") }
            }
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                LambdaDispatcher(25, ImageRowData(state.images), LambdaDispatcher(26, viewModel, appUiState)).invoke(this)
            }
            Button(
                onClick = { viewModel.saveSelected() },
                enabled = !state.isSaving && state.images.any { it.isSelected && it.result != null },
                modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("batch_save"),
            ) { Text(if (state.isSaving) "Saving…" else "Save selected") }
        }
        val preview = state.preview
        if (appUiState.overlayVisible.value && preview != null) {
            BackHandler { appUiState.overlayVisible.value = false }
            Column(Modifier.fillMaxSize().background(Color.Black).padding(16.dp).testTag("batch_overlay")) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { appUiState.overlayVisible.value = false }) { Text("Close", color = Color.White) }
                    Checkbox(
                        checked = preview.isSelected,
                        onCheckedChange = { ScreenCallbacks(2, viewModel).invoke(preview, it) },
                        modifier = Modifier.testTag("batch_overlay_select"),
                    )
                    Text("Save this image", color = Color.White)
                }
                Text("Before", color = Color.White)
                UriImage(preview.source, Modifier.weight(1f).fillMaxWidth(), contentScale = ContentScale.Fit)
                Text("After", color = Color.White)
                preview.result?.let {
                    Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.weight(1f).fillMaxWidth(), contentScale = ContentScale.Fit)
                }
            }
        }
    }
}
