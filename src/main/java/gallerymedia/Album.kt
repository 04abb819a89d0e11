package gallerymedia

import android.net.Uri

/** One image of the device gallery. */
data class MediaItem(
    val id: Long,
    val name: String,
    val uri: Uri,
    val isSelected: Boolean = false,
)

/** A device gallery folder (MediaStore bucket) and its images. */
data class Album(
    val id: String,
    val name: String,
    val items: List<MediaItem>,
) {
    companion object {
        /** The same album holding [items]. */
        @JvmStatic
        fun withItems(album: Album, items: MutableList<MediaItem>): Album = album.copy(items = items)
    }
}
