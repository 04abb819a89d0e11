/*
 * Draws the batch picker from three LiveData values of BatchGalleryViewModel: the album sections,
 * the selected count and the selection settings. The header opens an album menu and shows the
 * count against the limit. The body shows a spinner, an empty note or a three-column grid of the
 * expanded album. The bottom button sends the selected image uris to the batch result route, and
 * album and image taps go through dispatcher objects that receive the view model and this screen's
 * remembered state.
 */
package com.gallery.ui.batch_gallery

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.LambdaDispatcher
import app.ui.actions.UiActionLambda
import batchgallery.AlbumSection
import batchgallery.MediaClick
import gallerymedia.UriImage
import gallerymedia.observeAsStateCompat
import upscaleresult.BatchRoutes

/**
 * Route "BatchGallery": the device's images by album; tapping images selects them (up to the
 * selection limit) and Upscale opens the batch result with the selected images.
 */
@Composable
fun BatchGalleryScreen(
    onNavigate: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: BatchGalleryViewModel = hiltViewModel(),
) {
    // Each observed value is null until its LiveData has one, so every use below falls back: a
    // null section list shows the spinner and a null count reads as 0.
    val resource by viewModel.albums.observeAsStateCompat()
    val selectedCount by viewModel.selectedCount.observeAsStateCompat()
    val settings by viewModel.settings.observeAsStateCompat()
    val albumMenuOpen = remember { mutableStateOf(false) }
    // lastTapped and tapped are only handed to the image click action; they last as long as this
    // screen stays composed.
    val lastTapped = remember { mutableStateOf<Any?>(null) }
    val tapped = remember { mutableStateOf(false) }

    // The cast checks only that the data is a List, not its element type; the view model posts
    // List<AlbumSection> as data, so any other element type would fail later, when a section is
    // read.
    @Suppress("UNCHECKED_CAST")
    val sections = resource?.let { com.bumptech.glide.AppHelpers.dataOf(it) as List<AlbumSection>? }
    // The album shown is the first section flagged expanded; with none flagged, current is null
    // and the body shows "No images found".
    val current = sections?.firstOrNull { it.isExpanded }
    // Until settings has a value, the limit is MAX_SELECTION, which is 10.
    val maxSelection = settings?.maxSelection ?: BatchGalleryViewModel.MAX_SELECTION

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Box(Modifier.weight(1f)) {
                TextButton(onClick = { albumMenuOpen.value = true }, modifier = Modifier.testTag("album_picker")) {
                    Text(current?.album?.name ?: "Albums")
                }
                DropdownMenu(expanded = albumMenuOpen.value, onDismissRequest = { albumMenuOpen.value = false }) {
                    // Each entry shows the album name and its image count, e.g. "Camera (42)".
                    sections.orEmpty().forEach { section ->
                        DropdownMenuItem(
                            text = { Text("${section.album.name} (${section.album.items.size})") },
                            onClick = { LambdaDispatcher(20, LambdaDispatcher(19, viewModel, albumMenuOpen), albumMenuOpen).invoke(section.album) },
                        )
                    }
                }
            }
            // With three images picked this reads "3 / 10"; a count not yet known shows as 0.
            Text("${selectedCount ?: 0} / $maxSelection", modifier = Modifier.testTag("selected_count"))
        }
        // tapped starts false, so the warning stays hidden until the click action changes it, and
        // then it shows only while the count is at or above the limit, e.g. 10 of 10.
        if (tapped.value && (selectedCount ?: 0) >= maxSelection) {
            Text(
                "You can select up to $maxSelection images",
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
        when {
            // The null check comes first, so a list that is still loading never reads as "No
            // images found".
            sections == null -> Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            current == null || current.album.items.isEmpty() ->
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { Text("No images found") }
            else -> LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Keying cells by id keeps each cell's state with its image when the list changes;
                // Compose rejects duplicate keys, and MediaStore ids are unique within an album.
                items(current.album.items, key = { it.id }) { media ->
                    Box(
                        Modifier
                            .padding(2.dp)
                            .aspectRatio(1f)
                            .then(if (media.isSelected) Modifier.border(3.dp, MaterialTheme.colorScheme.primary) else Modifier)
                            .testTag("media_${media.name}")
                            .clickable(onClick = UiActionLambda(viewModel, MediaClick(media), lastTapped, tapped, 12)),
                    ) {
                        UriImage(media.uri, Modifier.fillMaxSize(), maxSize = 256)
                        // The check mark and the border both follow media.isSelected, so they
                        // always appear and go away together.
                        if (media.isSelected) {
                            Text(
                                "\u2713",
                                color = Color.White,
                                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
                            )
                        }
                    }
                }
            }
        }
        // The route gets the uris of selectedMedia in pick order, read at the moment of the tap;
        // enabled follows the observed count instead, so the button stays off at 0.
        Button(
            onClick = { onNavigate(BatchRoutes.result(viewModel.selectedMedia.map { it.uri })) },
            enabled = (selectedCount ?: 0) > 0,
            modifier = Modifier.fillMaxWidth().padding(16.dp).height(48.dp).testTag("batch_upscale_next"),
        ) { Text("Upscale ${selectedCount ?: 0} images") }
    }
}

