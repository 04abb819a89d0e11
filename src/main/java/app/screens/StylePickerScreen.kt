/*
 * Loads the styles for screenName, marks the one whose id matches selectedStyle and shows them in
 * a three-column grid whose cells come from ResultScreenLambda. Each cell gets the style view
 * model, the shared graph view model, the paywall flag and onPicked, so picking and paywall logic
 * live in the cell, not here. The paywall is a full-screen dialog drawn over the grid while that
 * flag is true.
 */
package app.screens

import ai.vyro.premium.ui.PaywallScreen
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import app.imagine.result.ResultScreenLambda
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.garrinix.presentation.common.screens.styles.SelectStyleViewModel

/**
 * The style picker of route [screenName] ("SelectStyle", "Image_Remix_SelectStyle",
 * "In_Painting_SelectStyle"): the styles in the grid cell of ResultScreenLambda, the one with id
 * [selectedStyle] marked. A pick applies the style and goes back ([onBack]); a premium style for a
 * user who is not premium opens the paywall instead.
 */
@Composable
fun StylePickerScreen(
    screenName: String,
    selectedStyle: String,
    onBack: () -> Unit,
    sharedViewModel: SingleSharedViewModel,
    viewModel: SelectStyleViewModel = hiltViewModel(),
) {
    // System back does the same as the Back button.
    BackHandler(onBack = onBack)
    // Keyed on screenName, so loading runs once per screen name, not on each recomposition.
    LaunchedEffect(screenName) { viewModel.load(screenName) }
    val styles = viewModel.styles.collectAsState().value
    // Ids are compared as strings because the route argument is a string; selectedStyle "12"
    // matches id 12, while an empty or unknown value gives -1.
    val selectedIndex = styles.indexOfFirst { it.id.toString() == selectedStyle }
    // Set by a style click that needs premium.
    val showPaywall = remember { mutableStateOf(false) }
    // The picked value is ignored; a pick only leads back.
    val onPicked: (Any?) -> Unit = { onBack() }
    Column(Modifier.fillMaxSize().testTag("style_picker")) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Select Style", style = MaterialTheme.typography.titleLarge)
        }
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize().padding(8.dp)) {
            items(styles.size) { position ->
                ResultScreenLambda(styles, selectedIndex, viewModel, sharedViewModel, showPaywall, screenName, onPicked)(this, position)
            }
        }
    }
    if (showPaywall.value) {
        // Dismissing or closing the paywall both reset the flag; usePlatformDefaultWidth false
        // lets the surface cover the whole screen.
        Dialog(
            onDismissRequest = { showPaywall.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Surface(Modifier.fillMaxSize()) { PaywallScreen(onClose = { showPaywall.value = false }) }
        }
    }
}
