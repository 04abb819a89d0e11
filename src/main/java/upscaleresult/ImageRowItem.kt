/*
 * Renders one row of the batch result list from the row's image list and an index: a square
 * preview, a progress spinner while loading, and a one-line status. The whole row is clickable,
 * and its click lambda is built around this row's own image. The status is picked in a fixed
 * order, so a loading image never shows its error or size.
 */
package upscaleresult

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import gallerymedia.UriImage
import uievents.SwitchedLambda

/**
 * One image of the batch result list: the upscaled image (the source while it is upscaled), its
 * size and whether it is selected. A tap gives the image to [onClick].
 */
class ImageRowItem(
    private val row: ImageRowData,
    private val onClick: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within row.images; an index outside it throws
        // IndexOutOfBoundsException.
        val image = row.images[index]
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("batch_result_$index")
                .clickable(onClick = SwitchedLambda(5, image, onClick)),
        ) {
            // The box is square. The preview fits inside it whatever the image's proportions, and
            // later children draw on top of earlier ones.
            Box(Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.Center) {
                val result = image.result
                if (result != null) {
                    Image(result.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                } else {
                    UriImage(image.source, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                }
                // Because it is drawn after the image, the spinner sits centred over the preview
                // while the upscale runs.
                if (image.isLoading) CircularProgressIndicator()
            }
            // The first match wins: loading, then error, then result. For a selected 2048 by 1536
            // result the text is "2048 x 1536  (selected)".
            val status = when {
                image.isLoading -> "Upscaling…"
                image.error != null -> "Failed: ${image.error}"
                image.result != null -> "${image.result.width} x ${image.result.height}" + if (image.isSelected) "  (selected)" else ""
                else -> "Waiting"
            }
            Text(status, style = MaterialTheme.typography.bodySmall)
        }
    }
}
