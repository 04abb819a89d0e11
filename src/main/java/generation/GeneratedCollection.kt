package generation

import android.graphics.Bitmap

/**
 * One thumbnail of the results strip: the cover image of a result collection, and the images of
 * the collection, listed after the cover while downloading (being generated or saved) is set.
 */
data class GeneratedImage(
    val cover: Bitmap,
    val downloading: Boolean = false,
    val generatedCollection: List<GeneratedImage> = emptyList(),
)

/** The results strip: one thumbnail per result collection, newest first. */
data class GeneratedCollection(val images: List<GeneratedImage>)
