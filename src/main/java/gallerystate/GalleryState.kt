package gallerystate

import folders.GalleryFolder
import galleryscreens.GalleryScreen

/** One device image: its content uri, the folder it is in and its file path (what a pick returns: the screens read files). */
data class GalleryImage(val uri: String, val folderId: Long, val path: String)

/** The tab shown now, as the tab bar passes it to app/dispatch kind 15. */
data class SelectedGalleryTab(val screen: GalleryScreen)

/** The line under the grid: how many images are listed, or that they are loading. */
data class GalleryFooter(val text: String, val isLoading: Boolean = false)

/**
 * What the photo lab gallery lists.
 *
 * @property folders the device folders (null until loaded)
 * @property selectedFolder the folder whose images the Folders tab shows; null shows the folders
 * @property images every device image, newest first (null until loaded)
 * @property selectedScreen the tab shown
 * @property isLoading the device images are being read
 */
data class GalleryScreenState(
    val folders: List<GalleryFolder>? = null,
    val selectedFolder: GalleryFolder? = null,
    val images: List<GalleryImage>? = null,
    val selectedScreen: GalleryScreen? = null,
    val isLoading: Boolean = false,
) {
    companion object {
        /**
         * A copy of [state] with the given fields; bit i of [mask] set keeps field i (folders,
         * selectedFolder, images, selectedScreen, isLoading) as it is in [state] instead.
         */
        @JvmStatic
        fun copyWith(
            state: GalleryScreenState,
            folders: List<GalleryFolder>?,
            selectedFolder: GalleryFolder?,
            images: List<GalleryImage>?,
            selectedScreen: GalleryScreen?,
            isLoading: Boolean,
            mask: Int,
        ): GalleryScreenState = GalleryScreenState(
            folders = if (mask and 1 != 0) state.folders else folders,
            selectedFolder = if (mask and 2 != 0) state.selectedFolder else selectedFolder,
            images = if (mask and 4 != 0) state.images else images,
            selectedScreen = if (mask and 8 != 0) state.selectedScreen else selectedScreen,
            isLoading = if (mask and 16 != 0) state.isLoading else isLoading,
        )
    }
}

/**
 * How the photo lab gallery looks now.
 *
 * @property selectedScreen the tab shown
 * @property hasPermission the app may read the device images
 */
data class GalleryUiState(
    val selectedScreen: GalleryScreen = GalleryScreen.Photos,
    val hasPermission: Boolean = false,
)
