/*
 * Draws the prompt generator screen from the view model's uiState and sends each user action back
 * to the view model or up to the caller. A picked photo is copied into the cache and handed to
 * handleImageFile. When the state raises shouldNavigateToText, an effect passes promptData to the
 * shared view model, clears the flag and opens the text-to-image home. Sample rows and the two
 * back paths go through the numbered dispatchers. When no free try is left, the button opens the
 * paywall dialog instead of the picker.
 */
package promptgen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import ai.vyro.premium.ui.PaywallDialog
import app.image2.ActionLambda
import app.ui.LambdaDispatcher
import com.framework.GlobalViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.renlalio.presentation.text.screens.promp_generator.PromptGeneratorViewModel
import java.io.File
import prompts.PromptModel

/**
 * Route "PromptGenerator": sample prompts to pick from, and a prompt made from a photo by the
 * backend (one free try each for a user who is not subscribed; with none left the paywall opens).
 * "Use prompt" hands the shown prompt to text to image and goes there.
 */
@Composable
fun PromptGeneratorScreen(
    globalViewModel: GlobalViewModel,
    sharedViewModel: SingleSharedViewModel,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: PromptGeneratorViewModel = hiltViewModel(),
) {
    // The context serves the content resolver, the cache directory and the clipboard below.
    val context = LocalContext.current
    // This is one snapshot per composition, and the click lambdas below use the values it held
    // when they were built.
    val state = viewModel.uiState.value
    // remember keeps the dialog flag across recompositions but not across a configuration change.
    val showPaywall = remember { mutableStateOf(false) }
    // GetContent answers null when the user cancels. Like an unreadable file, that leaves the
    // state untouched.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) copyToCache(context, uri)?.let { viewModel.handleImageFile(it) }
    }
    // The prompt goes to text to image once the view model asks for it.
    LaunchedEffect(state.shouldNavigateToText) {
        // The effect restarts on every change of the flag, so the check skips the run that follows
        // resetting it to false.
        if (state.shouldNavigateToText) {
            // The prompt is submitted before navigating, so the text-to-image home already has it
            // when it opens.
            sharedViewModel.submitPromptModel(PromptModel(state.promptData))
            // Without this reset, coming back to this screen would see the flag still true and
            // navigate away again at once.
            viewModel.setShouldNavigateToText(false)
            onNavigate("Text_to_Image_Home")
        }
    }

    // The system back leaves as the Back button below does.
    BackHandler { ActionLambda(6, globalViewModel, viewModel)(); onBack() }

    // A padded full-screen column, with 12dp between its rows.
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("prompt_generator"), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Leaving clears the shown prompt and the sample's style (app/image2 kind 6).
            TextButton(onClick = { ActionLambda(6, globalViewModel, viewModel)(); onBack() }) { Text("Back") }
            Text("Prompt Generator", style = MaterialTheme.typography.titleLarge)
        }
        // Subscribers see no counter, because canGenerate ignores freeTries for them.
        if (!state.isSubscribed) {
            Text("Free tries left: ${state.freeTries}", modifier = Modifier.testTag("free_tries"))
        }
        // Example: a free user with freeTries 1 gets the image picker, and with 0 gets the
        // paywall. The button is disabled while a prompt is being made, so two requests cannot
        // overlap.
        Button(
            onClick = { if (state.canGenerate) pickImage.launch("image/*") else showPaywall.value = true },
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth().testTag("prompt_from_image"),
        ) { Text("Get a prompt from a photo") }
        if (state.isLoading) CircularProgressIndicator()
        // An empty promptData means there is no prompt to show, because that is the state's
        // default.
        if (state.promptData.isNotEmpty()) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(state.promptData, modifier = Modifier.testTag("generated_prompt"))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Copies the prompt as this composition's snapshot saw it.
                        OutlinedButton(onClick = { copyPrompt(context, state.promptData) }) { Text("Copy") }
                        // The global flag is set first, so kind 7 is handed the global state read
                        // after the update.
                        Button(
                            // Through GlobalState.navigateToText (app/image2 kind 7).
                            onClick = { globalViewModel.update(navigateToText = true); ActionLambda(7, globalViewModel.globalState.value, viewModel)() },
                            modifier = Modifier.testTag("use_prompt"),
                        ) { Text("Use prompt") }
                    }
                }
            }
        }
        Text("Samples", style = MaterialTheme.typography.titleMedium)
        // weight(1f) gives the list the height left over below the rows above, and it scrolls
        // within that space.
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            // getSamples is read on each composition, and its list is empty until the samples are
            // loaded. A tapped row hands its PromptItem to dispatcher kind 5.
            items(viewModel.getSamples().samples) { item ->
                Text(
                    item.prompt,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { LambdaDispatcher(5, viewModel, globalViewModel).invoke(item) }
                        .padding(vertical = 12.dp)
                        .testTag("sample_prompt"),
                )
            }
        }
    }
    // The dialog sits outside the column, so it draws over the screen. Dismissing it clears the
    // flag.
    if (showPaywall.value) PaywallDialog(onDismissRequest = { showPaywall.value = false })
}

/** Copies the picked image into the cache, keeping its extension; null when it cannot be read. */
private fun copyToCache(context: Context, uri: Uri): File? {
    // Any exception, from a revoked permission or a failed read, yields null.
    return try {
        val type = context.contentResolver.getType(uri)
        // Example: "image/png" gives "png". A null type, or "image/" with nothing after the slash,
        // falls back to "jpg".
        val extension = type?.substringAfter('/')?.takeIf { it.isNotEmpty() } ?: "jpg"
        // The millisecond timestamp keeps repeated picks from writing to the same cache file.
        val file = File(context.cacheDir, "prompt_image_${System.currentTimeMillis()}.$extension")
        // A null input stream returns before the output stream opens, so no file is created.
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
        file
    } catch (e: Exception) {
        null
    }
}

private fun copyPrompt(context: Context, prompt: String) {
    // Puts the prompt on the system clipboard as plain text, under the label "Copied Text".
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", prompt))
}
