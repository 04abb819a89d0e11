package event

import android.graphics.Bitmap
import model.Model
import model.Style
import selection.ImageKey
import selection.SelectedImage

/**
 * The settings of the result being looked at or edited: what the edit sheet and the advanced
 * settings sheet show and change, and what goes back into the shared view model before a
 * regenerate. Built from the selected image's collection when the user taps Edit.
 */
data class ResultUiState(
    val prompt: String = "",
    val savedPrompt: String = "",
    val negativePrompt: String = "",
    val tags: List<String> = emptyList(),
    val seed: Long? = null,
    val cfgScale: Float = 9f,
    val imageStrength: Float = 0f,
    val steps: Float? = null,
    val clipSkip: Int? = null,
    val sampler: String? = null,
    val scale: Float = 1f,
    val scaleX: Float = 1f,
    val scaleY: Float = 1f,
    val inpaint: Boolean = false,
    val styleId: Int = 0,
    val style: Style? = null,
    val model: Model? = null,
    val selectedAspectRatio: Int = 0,
    /**
     * The shared view model's selected mode index (the remix mode on remix, the aspect ratio on
     * text-to-image): set from the collection shown and by the mode picker, read as [mode] and
     * [imageIndex] (regenerate).
     */
    val selectedImage: Int = 0,
    /** The variation position picked for the image shown large. */
    val variatePosition: Int = -1,
    val index: Int? = null,
    /** Input image of a remix or in-painting and its mask, with the files they came from. */
    val bitmap: Bitmap? = null,
    val imagePath: String? = null,
    val maskBitmap: Bitmap? = null,
    val maskPath: String? = null,
    val sourceBitmap: Bitmap? = null,
    val resultBitmap: Bitmap? = null,
    val remixSelection: SelectedImage = SelectedImage(),
    val trackHomeOpened: Boolean = false,
    val images: List<Bitmap> = emptyList(),
    /** Results picked for a multi-save. */
    val selectedItems: List<ImageKey> = emptyList(),
) {
    /** What ResultActionHandler restores before a regenerate: the seed, and the selected mode index. */
    val historyId: Long? get() = seed
    val mode: Int get() = selectedImage
    val imageIndex: Int get() = selectedImage

    /** The input image's path, under the name re-masking and regenerate read. */
    val imageName: String? get() = imagePath
}
