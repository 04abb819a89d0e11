package batchgallery

import gallerymedia.Album
import gallerymedia.MediaItem

/**
 * An album in the batch gallery's album list. The selected album is the one whose images are
 * shown (expanded).
 */
data class AlbumSection(
    val album: Album,
    val isSelected: Boolean = false,
) {
    val isExpanded: Boolean get() = isSelected
}

/** A tap on one image of the batch gallery. */
data class MediaClick(val media: MediaItem)
