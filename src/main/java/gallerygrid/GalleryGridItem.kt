package gallerygrid

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import folders.GalleryFolder
import gallerymedia.UriImage
import gallerystate.GalleryFooter
import gallerystate.GalleryImage

/**
 * Cell [index] of the photo lab gallery grid: an image, or a folder with its cover, name and count.
 * A click gives the item to [callback].
 */
class GalleryGridItem(
    private val list: List<Any?>,
    private val callback: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = list[index]
        val modifier = Modifier
            .padding(2.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickable { callback(item) }
            .testTag("gallery_item_$index")
        when (item) {
            is GalleryFolder -> Box(modifier) {
                UriImage(Uri.parse(item.coverUri), Modifier.fillMaxWidth().aspectRatio(1f))
                Text(
                    "${item.name} (${item.count})",
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
                )
            }
            // The cell keeps its node (and a tap on it) when the image's placeholder gives way to it.
            is GalleryImage -> Box(modifier) { UriImage(Uri.parse(item.uri), Modifier.fillMaxWidth().aspectRatio(1f)) }
            else -> Box(modifier)
        }
    }
}

/** The line under the gallery grid. */
class GalleryFooterItem(private val footer: GalleryFooter) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        Text(
            footer.text,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(16.dp).testTag("gallery_footer"),
        )
    }
}
