package galleryscreens

/**
 * A tab of the photo lab gallery.
 *
 * @property title the tab's title, also its analytics name (spaces removed)
 * @property type [TYPE_PHOTOS] every image, newest first; [TYPE_FOLDERS] the device folders, then
 * the images of the folder picked
 */
data class GalleryScreen(val title: String, val type: Int) {
    companion object {
        const val TYPE_PHOTOS = 0
        const val TYPE_FOLDERS = 1

        val Photos = GalleryScreen("All Photos", TYPE_PHOTOS)
        val Folders = GalleryScreen("Folders", TYPE_FOLDERS)
        val tabs = listOf(Photos, Folders)
    }
}
