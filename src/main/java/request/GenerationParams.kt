package request

import android.graphics.Bitmap
import java.io.File

/** Everything one generation request sends: the prompt and the settings chosen for it. */
data class GenerationParams(
    val prompt: String,
    val negativePrompt: String = "",
    val styleId: Int? = null,
    val styleName: String = "",
    val modelId: Int? = null,
    val aspectRatio: String = "1:1",
    /** The index of the aspect ratio (text-to-image) or the remix mode the request was made with. */
    val selectedModeIndex: Int = 0,
    val seed: Long? = null,
    val cfgScale: Float = 9f,
    val steps: Int = 30,
    val strength: Float = 0f,
    val highRes: Boolean = false,
    /** The results' "Enhance prompt" switch (GenerationState.inpaint). */
    val enhancePrompt: Boolean = false,
    val remixMode: String? = null,
    /** Remix / in-painting input image and its mask. */
    val image: Bitmap? = null,
    val mask: Bitmap? = null,
    /** The file of the picked image, when it came from one. */
    val imagePath: String? = null,
    /** false to add the images to the collection at collectionIndex instead of a new one. */
    val newCollection: Boolean = true,
    val collectionIndex: Int = 0,
)

/** The in-painting request: the image and the mask (bitmaps, their urls and files), the prompt. */
data class SaveRequest(
    val title: String,
    val scale: Float,
    val preview: Bitmap,
    val previewUrl: String,
    val previewFile: File,
    val mask: Bitmap,
    val maskUrl: String,
    val maskFile: File,
    val mediaId: Int?,
    val prompt: String,
    val negativePrompt: String,
    val styleName: String,
    val seed: Long,
)
