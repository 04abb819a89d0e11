package model

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * One generated image on the results screen, with the variations made from it (captions).
 * bitmapWithWatermark is what a free user saves; bitmap is what the screen shows.
 */
data class GeneratedImage(
    val bitmap: Bitmap,
    val bitmapWithWatermark: Bitmap = bitmap,
    val seed: Long? = null,
    val originalBitmap: Bitmap? = null,
    val isModified: Boolean = false,
    val isGenerated: Boolean = false,
    val captions: SnapshotStateList<GeneratedImage> = mutableStateListOf(),
    val captioned: Boolean = false,
    /** Keep the bitmap before a face fix replaces it, so the fix can be undone. */
    val saveOriginal: Boolean = true,
    val hasFaces: Boolean = false,
    val isLoading: Boolean = false,
    val isEdited: Boolean = false,
    val isSelected: Boolean = false,
    /** A replacement shown in place of bitmap (the inappropriate-content placeholder). */
    val updatedBitmap: Bitmap? = null,
    val isInappropriateBitmap: Boolean = false,
    /** A feedback/report was sent about this image. */
    val isReported: Boolean = false,
    val isUpscaled: Boolean = false,
    /** The upscaled version is the one shown. */
    val showUpscaled: Boolean = false,
) {
    constructor(image: Bitmap, imageDetailed: Bitmap, createdAt: Long?) :
        this(bitmap = image, bitmapWithWatermark = imageDetailed, seed = createdAt)

    /** The variations of this image: the same list under the names the result files use. */
    val variants: SnapshotStateList<GeneratedImage> get() = captions
    val variations: SnapshotStateList<GeneratedImage> get() = captions
    val image: Bitmap get() = bitmap
    val createdAt: Long? get() = seed
}

/**
 * One generation run's images with the settings they were made with (a collection on the results
 * screen). The same class is reached as GeneratedCollection.
 */
data class ImageGroup(
    val images: SnapshotStateList<GeneratedImage> = mutableStateListOf(),
    val prompt: String = "",
    val negativePrompt: String = "",
    val styleIds: List<Int> = emptyList(),
    val title: String = "",
    val label: String = "",
    val count: Int = images.size,
    val selectedPreview: Bitmap? = null,
    val imageInputPrompt: Bitmap? = null,
    val description: String = "",
    val subtitle: String = "",
    val type: String = "Collection",
    val isFavorite: Boolean = false,
    val seed: Long? = null,
    /** The aspect ratio (text-to-image) or remix mode the images were made with, as an index. */
    val selectedModeIndex: Int? = null,
    val scale: Float? = null,
    val guidance: Float? = null,
    val strength: Float? = null,
    val selectedModel: Model? = null,
    val width: Int = 0,
    val selectedIndex: Int = 0,
    val batchSize: Int = 1,
    val timestamp: Long? = null,
    val thumbnail: Bitmap? = null,
    val mediumCaptions: List<String>? = null,
    val selectedImageIndex: Int = 0,
    val selectedFileIndex: Int = -1,
    val modelIndex: Int = 0,
    val preview: Bitmap? = null,
    val previewUrl: String? = null,
    val mask: Bitmap? = null,
    val maskUrl: String? = null,
    val steps: Float? = null,
    val clipSkip: Int? = null,
    val inpaint: Boolean? = null,
    val sampler: String? = null,
    val style: Style? = null,
    val tags: List<String> = emptyList(),
) {
    val items: SnapshotStateList<GeneratedImage> get() = images

    /** The selected image, what a save or share of this collection takes. */
    val image: Bitmap? get() = images.getOrNull(selectedImageIndex)?.bitmap

    /** True while an action (enhance, face fix, feedback) runs on one of its images. */
    val isLoading: Boolean get() = images.any { it.isLoading }
}

typealias GeneratedCollection = ImageGroup
