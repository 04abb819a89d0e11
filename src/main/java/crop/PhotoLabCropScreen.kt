/*
 * Hosts a GestureCropImageView inside Compose and saves its crop on Done. The AndroidView factory
 * creates the view and stores it in remembered state, so the Done button can reach it. A
 * remembered saving flag disables the button and shows a spinner while the crop is written. The
 * output file name is fixed per image path, so recompositions reuse it.
 */
package crop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.actions.UiActionLambda
import com.vyro.photolab.crop_custom_view.GestureCropImageView
import java.io.File

/**
 * Route "PhotoLabCrop/{imagePath}/{comingFrom}": the image under a crop frame; Done writes the
 * framed part to a new file in the cache and gives its path to [onCropped].
 */
@Composable
fun PhotoLabCropScreen(
    imagePath: String,
    onBack: () -> Unit,
    onCropped: (String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val saving = remember { mutableStateOf(false) }
    // Stays null until the factory runs; Done does nothing before the view exists.
    val cropView = remember { mutableStateOf<GestureCropImageView?>(null) }
    // Keyed on imagePath: a new input gets a new timestamped cache file, named crop_<millis>.jpg.
    val outputPath = remember(imagePath) {
        File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg").absolutePath
    }

    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(
            Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onBack) { Text("Back", color = Color.White) }
            Text("Crop", color = Color.White, modifier = Modifier.weight(1f).padding(start = 8.dp))
            // The saving check stops a second save even if a tap arrives before the button is
            // disabled; the save is started through UiActionLambda with the view, the flag, the
            // scope and the callback.
            Button(
                onClick = {
                    val view = cropView.value ?: return@Button
                    if (!saving.value) UiActionLambda(view, saving, scope, onCropped).invoke()
                },
                enabled = !saving.value,
                modifier = Modifier.testTag("crop_done"),
            ) { Text("Done") }
        }
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            AndroidView(
                factory = { ctx ->
                    GestureCropImageView(ctx).also {
                        // Passes the source image and the cache path chosen above.
                        it.setImageUri(imagePath, outputPath)
                        cropView.value = it
                    }
                },
                modifier = Modifier.fillMaxSize().testTag("crop_view"),
            )
            // Drawn centered over the crop view while saving.
            if (saving.value) CircularProgressIndicator()
        }
    }
}
