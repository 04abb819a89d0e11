/*
 * Flattens the shared view model's image groups into one list of pages and finds the starting page
 * from a collection index and an image index. A pager shows one page per image above a thumbnail
 * row, and LambdaDispatcher builds the views for both. Both share one coroutine scope, and the
 * zoom flag and pager state tie the page views to the pager and the row.
 */
package app.screens

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.dispatch.LambdaDispatcher
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import imageviewer.ViewerImage
import imageviewer.ViewerImages

/**
 * Every result image large and zoomable, one page each, starting at image [imageIndex] of
 * collection [collectionIndex], with the thumbnails below to switch between them (app/dispatch
 * kinds 9 and 10). Back returns to the results.
 */
@Composable
fun FullScreenPreviewScreen(
    collectionIndex: Int,
    imageIndex: Int,
    onBack: () -> Unit,
    sharedViewModel: SingleSharedViewModel,
) {
    BackHandler(onBack = onBack)
    // Read on every recomposition, not remembered.
    val groups = sharedViewModel.selectedImages
    // Pages run in group order, then in image order within a group, matching how start is counted.
    val images = groups.flatMap { it.images }.map { ViewerImage(it.bitmap) }
    // The sizes of the earlier groups plus imageIndex: with groups of 4 and 3 images,
    // collectionIndex 1 and imageIndex 2 give page 6.
    val start = groups.take(collectionIndex).sumOf { it.images.size } + imageIndex
    // Clamped to the last page; with no images the upper bound becomes 0 and the page count is 0.
    val pagerState = rememberPagerState(initialPage = start.coerceIn(0, (images.size - 1).coerceAtLeast(0))) { images.size }
    val scope = rememberCoroutineScope()
    // True while the image on screen is zoomed in (ZoomTouchListener); the pager then stays put.
    val zoomed: MutableState<Any?> = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(Color.Black).testTag("full_screen_preview")) {
        TextButton(onClick = onBack, modifier = Modifier.padding(8.dp)) { Text("Back", color = Color.White) }
        // Because zoomed is typed Any?, only a Boolean true stops swiping; any other value allows
        // it.
        HorizontalPager(
            state = pagerState,
            userScrollEnabled = zoomed.value != true,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) { page ->
            AndroidView(
                factory = { context -> LambdaDispatcher(images[page], scope, 9, zoomed)(context) as View },
                modifier = Modifier.fillMaxSize().testTag("preview_page_$page"),
            )
        }
        // The row gets the same pagerState and scope as the pager.
        LazyRow(Modifier.fillMaxWidth().padding(8.dp)) {
            LambdaDispatcher(ViewerImages(images), scope, 10, pagerState)(this)
        }
    }
}
