/*
 * Wires the permission state, the view model's two state flows and a grid together. The permission
 * result drives load, the tab bar reads uiState's tab, and the grid lists screenState's images,
 * its folders or one folder's images, depending on the listed tab and the open folder. Folder taps
 * stay in the view model through selectFolder, while image taps leave the screen through
 * onImagePicked with the image path.
 */
package com.gallery.ui.single_selection_gallery

import android.Manifest
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.LambdaDispatcher
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import folders.GalleryFolder
import galleryscreens.GalleryScreen
import gallerystate.GalleryFooter
import gallerystate.GalleryImage
import gallerystate.SelectedGalleryTab

/**
 * The photo lab gallery: the device's images, all of them or by folder. Picking one gives its
 * file path to [onImagePicked]. Reading the images needs the storage (or media images)
 * permission, asked for on entry.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SingleSelectionGalleryScreen(
    title: String,
    onBack: () -> Unit,
    onImagePicked: (String) -> Unit,
    viewModel: SingleSelectionGalleryViewModel = hiltViewModel(),
) {
    // From Android 13 (TIRAMISU) on, READ_MEDIA_IMAGES replaces the storage permission for images,
    // so the choice follows the running SDK.
    val permission = rememberPermissionState(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )
    val granted = permission.status.isGranted
    // Keyed on granted, the effect runs on entry and again once the user grants access, so load
    // reruns and reads the images; the request is only launched while access is not granted.
    LaunchedEffect(granted) {
        viewModel.load(granted)
        if (!granted) permission.launchPermissionRequest()
    }
    val screenState = viewModel.screenState.collectAsState().value
    val uiState = viewModel.uiState.collectAsState().value
    val screen = uiState.selectedScreen
    // The grid lists the tab the screen state holds; app/dispatch kind 15 sets it with the tab bar's.
    val listed = screenState.selectedScreen ?: screen
    // A folder counts as open only on the Folders tab; on any other tab selectedFolder stays set
    // but is ignored.
    val openFolder = screenState.selectedFolder.takeIf { listed.type == GalleryScreen.TYPE_FOLDERS }
    // Back from a folder's images goes back to the folders; otherwise it leaves the gallery.
    BackHandler(enabled = openFolder != null) { viewModel.resetSelection() }

    Column(Modifier.fillMaxSize().testTag("photo_lab_gallery")) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            // For example, a title of "photos" shows as "Photos"; an open folder's name replaces
            // it.
            Text(openFolder?.name ?: title.replaceFirstChar { it.uppercase() }, style = MaterialTheme.typography.titleLarge)
        }
        // indexOf gives -1 when screen is not among the tabs, and that is coerced to the first
        // tab.
        TabRow(selectedTabIndex = GalleryScreen.tabs.indexOf(screen).coerceAtLeast(0)) {
            GalleryScreen.tabs.forEach { tab ->
                Tab(
                    selected = tab == screen,
                    onClick = { LambdaDispatcher(SelectedGalleryTab(screen), viewModel, 15, title)(tab) },
                    text = { Text(tab.title) },
                )
            }
        }
        if (!granted) {
            Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Allow access to your photos to pick one.")
                Button(onClick = { permission.launchPermissionRequest() }, Modifier.padding(top = 12.dp)) {
                    Text("Allow access")
                }
            }
            // This leaves the Column early, so nothing below runs and no grid is drawn until
            // access is granted.
            return@Column
        }
        // There are three cases: a non-folder tab lists every image, the Folders tab with no
        // folder open lists the folders, and an open folder lists only the images whose folderId
        // is its id.
        val items: List<Any?> = when {
            listed.type != GalleryScreen.TYPE_FOLDERS -> screenState.images.orEmpty()
            openFolder == null -> screenState.folders.orEmpty()
            else -> screenState.images.orEmpty().filter { it.folderId == openFolder.id }
        }
        val footer = GalleryFooter(
            text = when {
                screenState.isLoading -> "Loading…"
                // The checks run in order: loading wins over any count, and the empty check comes
                // before first(), which would throw on an empty list.
                items.isEmpty() -> "No photos"
                // The word follows the first item's type, so 12 folders give "12 folders".
                items.first() is GalleryFolder -> "${items.size} folders"
                else -> "${items.size} photos"
            },
            isLoading = screenState.isLoading,
        )
        // Tapping an item of any other type does nothing.
        val onItemClick: (Any?) -> Unit = { item ->
            when (item) {
                is GalleryFolder -> viewModel.selectFolder(item)
                is GalleryImage -> onImagePicked(item.path)
            }
        }
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
            LambdaDispatcher(items, onItemClick, 18, footer)(this)
        }
    }
}
