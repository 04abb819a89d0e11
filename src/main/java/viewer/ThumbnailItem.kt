/*
 * Draws one cropped 64 dp thumbnail for a lazy strip and links it to a pager in both directions.
 * The frame colour comes from the pager's current page on each recomposition. A click starts an
 * animated scroll to this index in the given coroutine scope, because animateScrollToPage suspends
 * and cannot run in the click callback.
 */
package viewer

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import imageviewer.ViewerImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Thumbnail [index] of the viewer's strip, framed when its image is the one shown; a click shows
 * that image in [pagerState].
 */
class ThumbnailItem(
    private val images: List<Any?>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The list is typed Any?, so every entry read here must be a ViewerImage. Any other type
        // throws ClassCastException, and an index outside the list throws
        // IndexOutOfBoundsException.
        val image = images[index] as ViewerImage
        // Reading currentPage during composition means a swipe in the pager also recomposes this
        // item and moves the frame, not only a click on the thumbnail.
        val selected = pagerState.currentPage == index
        Image(
            bitmap = image.bitmap.asImageBitmap(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(4.dp)
                .size(64.dp)
                .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent)
                .clickable { scope.launch { pagerState.animateScrollToPage(index) } }
                .testTag("thumbnail_$index"),
        )
    }
}
