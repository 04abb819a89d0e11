package app.results

import selection.ImageKey

/**
 * Remove button of a thumbnail: kind 0 (the cover) removes the selected image as it is, kind 1 (a
 * collection member) the selected member.
 */
class SelectedImageAction(
    private val onRemove: (ImageKey) -> Unit,
    private val selectedImage: ImageKey,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onRemove(selectedImage.copy(subIndex = -1))
            else -> onRemove(selectedImage)
        }
    }
}

/** Click on collection member index: selects it (the row sets the collection). */
class SubImageSelectAction(
    private val selectedImage: ImageKey,
    private val index: Int,
    private val selectedEffect: Boolean,
    private val onSelect: (ImageKey) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(selectedImage.copy(subIndex = index))
    }
}

/** The image a report or a style pick is about. */
typealias GeneratedImage = model.GeneratedImage
typealias GeneratedImageSelection = model.Style
