/*
 * Holds the arguments of singleResultCollection in untyped fields. When the LazyRow calls it with
 * its LazyListScope, it casts them back and adds one singleGeneratedImage item per image.
 */
package app.results

import androidx.compose.foundation.lazy.LazyListScope
import common.ListLambda
import generation.GeneratedCollection
import kotlin.jvm.internal.Lambda
import selection.ImageKey

/**
 * Kind 0 fills a lazy row with the images of a [GeneratedCollection].
 */
class RowLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val flag: Boolean,
    @JvmField val count: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The only public constructor fixes kind and count at 0, so every instance built outside the
     * class takes the kind 0 branch.
     */
    constructor(
        collection: GeneratedCollection,
        selectedImage: ImageKey,
        onSelect: (ImageKey) -> Unit,
        onRemove: (ImageKey) -> Unit,
        removeButton: Boolean,
    ) : this(0, collection, selectedImage, onSelect, onRemove, removeButton, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Any other kind adds nothing to the scope.
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                val images = (first as GeneratedCollection).images
                val selectedImage = second as ImageKey
                val onSelect = third as (ImageKey) -> Unit
                val onRemove = fourth as (ImageKey) -> Unit
                val removeButton = flag
                // With a null key, items are keyed by position, and the ListLambda serves as the
                // content type. Only the item at selectedImage.collectionIndex gets
                // selectedEffect, and each key it reports is copied with its position, so a cover
                // tap in the third item arrives with collectionIndex 2.
                scope.items(images.size, null, ListLambda(images, 6)) { index ->
                    singleGeneratedImage(
                        generatedImage = images[index],
                        selectedImage = selectedImage,
                        selectedEffect = selectedImage.collectionIndex == index,
                        onSelect = { key -> onSelect(key.copy(collectionIndex = index)) },
                        onRemove = onRemove,
                        removeButton = removeButton,
                    )
                }
            }
        }
    }
}
