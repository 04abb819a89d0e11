/*
 * Shows the outcome of saving one result image. While the save runs it shows a spinner. After that
 * it shows the image at the view model's imageUri, or a failure title when that uri is null. A
 * LaunchedEffect keyed on savedImageUri marks the view model as saving and hands it the parsed
 * uri. The share row and the Done button come from the view model's items and a UiActionLambda.
 */
package saved

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.ItemsIndexedContent
import app.ui.actions.UiActionLambda
import com.garrinix.presentation.common.screens.saved.SavedViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import gallerymedia.UriImage
import kotlinx.coroutines.flow.update

/**
 * A Saved screen ("Saved/{alreadySaved}" and its remix and in-painting twins, named by
 * [screenName]): the image the results saved to the gallery ([savedImageUri]), its share
 * buttons, and Done, which goes home through [onNavigate].
 */
@Composable
fun SavedScreen(
    savedImageUri: String,
    screenName: String,
    onNavigate: (Any?) -> Unit,
    sharedViewModel: SingleSharedViewModel,
    viewModel: SavedViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    val imageUri = viewModel.imageUri.collectAsState()
    val done = remember { mutableStateOf(false) }
    // Keyed on savedImageUri, so a new uri resets this to false and shows the spinner again until
    // its effect has run.
    val finished = remember(savedImageUri) { mutableStateOf(false) }
    LaunchedEffect(savedImageUri) {
        // isSaving is set to true before setSavedImage runs. This composable never sets it back to
        // false.
        viewModel.uiState.update { it.copy(isSaving = true) }
        // An empty savedImageUri is passed as null instead of being parsed.
        viewModel.setSavedImage(savedImageUri.takeIf { it.isNotEmpty() }?.let(Uri::parse))
        // This becomes true only after setSavedImage has returned.
        finished.value = true
    }
    // Both checks are needed. On the first frame the effect has not run yet, so isSaving can still
    // be false while finished is false.
    val saving = uiState.value.isSaving || !finished.value
    Column(
        Modifier.fillMaxSize().padding(16.dp).testTag("saved_screen"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (saving) "Saving…" else if (imageUri.value != null) "Saved to gallery" else "Could not save the image",
                style = MaterialTheme.typography.titleLarge,
            )
        }
        if (saving) {
            CircularProgressIndicator()
        } else {
            // weight(1f) gives the image the height left between the title and the share row.
            UriImage(imageUri.value, Modifier.weight(1f).fillMaxWidth().testTag("saved_image"), maxSize = 1024, contentScale = ContentScale.Fit)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One cell per entry of viewModel.items. ItemsIndexedContent returns a lambda that is
            // invoked with this item scope and the index.
            items(viewModel.items.size) { index ->
                ItemsIndexedContent(viewModel.items, viewModel, context, sharedViewModel, screenName)(this, index)
            }
        }
        // done is remembered without a key, so once it is true it survives uri changes and keeps
        // Done disabled.
        Button(
            onClick = UiActionLambda(uiState, viewModel, onNavigate, done),
            enabled = !saving && !done.value,
            modifier = Modifier.fillMaxWidth().testTag("saved_done"),
        ) { Text("Done") }
    }
}
