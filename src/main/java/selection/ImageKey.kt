package selection

/**
 * Points at one result image: the collection (group) in SingleSharedViewModel.selectedImages, the
 * image in it, and a caption/variant of that image (-1 for the image itself).
 * The files reach the same key under several names (collection, id, index for the group; image,
 * item for the image; variantIndex, fileIndex, subIndex for the variant): they read these
 * properties.
 */
data class ImageKey(
    val collectionIndex: Int = 0,
    val imageIndex: Int = 0,
    val subIndex: Int = -1,
) {
    constructor(collection: Int, image: Int) : this(collection, image, -1)

    val groupIndex: Int get() = collectionIndex
    val collection: Int get() = collectionIndex
    val id: Int get() = collectionIndex
    val index: Int get() = collectionIndex
    val image: Int get() = imageIndex
    val item: Int get() = imageIndex
    val captionIndex: Int get() = subIndex
    val variantIndex: Int get() = subIndex
    val fileIndex: Int get() = subIndex
}

/** A selected result image is addressed by the same key. */
typealias SelectedImage = ImageKey

/** Selection of one GenerationItem, matched by id and key. */
data class ItemSelection(
    val id: Int,
    val key: String,
    val isSelected: Boolean,
    val updatedAt: Long,
)

/** A save format on the results screen's format list; format is its display name. */
data class SelectableItem(
    val isSelected: Boolean = false,
    val isLocked: Boolean = false,
    val mimeType: export.ExportFormat = export.ExportFormat.JPEG,
    val format: String = mimeType.name,
)

/** One option of a single-choice list. */
data class SelectionOption(val id: Int, val label: String)

/** A single-choice list and its chosen option. */
data class SelectionState(val options: List<SelectionOption> = emptyList(), val option: SelectionOption? = null)

/** The style picker's click: app.image2.ActionLambda kind 25 applies the style. */
typealias StyleSelectionAction = app.image2.ActionLambda
