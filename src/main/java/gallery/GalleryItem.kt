package gallery

/** An item of a gallery list, sorted by pin state and time. */
class GalleryItem(
    @JvmField val isPinned: Boolean,
    @JvmField val timestamp: Long,
)
