package shared

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import collection.ImageCollection
import image.FileFormat
import image.GenerationStatus
import mode.GenerationMode
import model.Inspiration
import model.Model
import model.RemixMode
import model.Style

/**
 * Everything the next generation request is built from, plus the flags of the run in progress.
 * The view model creates it with the first 35 values in this order; the rest keep their defaults.
 */
data class GenerationState(
    /** first: a run is in progress (one run at a time). */
    val captionsGenerating: Pair<Boolean, String>,
    val status: GenerationStatus,
    val prompt: String,
    val selectedTags: List<String>,
    val negativePrompt: String,
    val selectedStyleIndex: Int,
    /** The CFG (guidance) scale. */
    val scale: Float,
    val steps: Float,
    /** Image strength for remix and in-painting. */
    val strength: Float,
    val seed: Long?,
    val hasProfanity: Boolean,
    val model: Model?,
    val adShown: Boolean,
    val isLoading: Boolean,
    val isBusy: Boolean,
    val isFree: Boolean,
    val style: Style?,
    val selectedRemixMode: RemixMode?,
    /** Remix mode index on remix, aspect-ratio index on text-to-image. */
    val selectedModeIndex: Int,
    val promptError: String?,
    val negativePromptError: String?,
    val remixModes: List<RemixMode>,
    val aspectRatios: List<String>,
    val clipSkip: Int,
    val inpaint: Boolean,
    val isHighResEnabled: Boolean,
    val inspirations: List<Inspiration>,
    val progress: Int,
    /** The input image of remix / in-painting. */
    val image: Bitmap?,
    val outputFormat: FileFormat,
    val collection: ImageCollection,
    val styles: List<Style>,
    val thumbnail: Bitmap?,
    val tagEnabled: Boolean,
    val models: List<Model>,
    val bannedWords: List<String> = emptyList(),
    val suggestions: PromptSuggestions = PromptSuggestions(),
    val timestamp: Long? = null,
    val title: String = "",
    val styleId: Int = 0,
    val styleIds: List<Int> = emptyList(),
    val sliderValue: Float = 0f,
    val guidance: Float = 7.5f,
    val duration: Int? = null,
    val selectedCount: Int = 1,
    val previewImage: Bitmap? = null,
    val sourceImage: Bitmap? = null,
    val subtitle: String = "",
    val description: String = "",
    val items: List<GenerationItem> = emptyList(),
    /** The collection the next images join; -1 for none. */
    val selectedIndex: Int = -1,
    val selectedFolderId: Long? = null,
    val selectedModel: Model? = null,
    val width: Int = 512,
    val batchSize: Int = 1,
    /** In-painting input: image and mask with their files. */
    val preview: Bitmap? = null,
    val previewUrl: String? = null,
    val mask: Bitmap? = null,
    val maskUrl: String? = null,
    val modelOptions: List<ModelOption> = emptyList(),
    val captions: List<Caption> = emptyList(),
    val selectedCaptionIndex: Int = -1,
    val selectedCaption: Caption? = null,
    /** A feedback/report request was sent. */
    val captionsDone: Boolean = false,
    val exportImageLoading: Boolean = false,
    val isLoadingImages: Boolean = false,
    val flagIndex: Int = 0,
    val mode: Int = GenerationMode.DEFAULT,
    val isDetectingFaces: Boolean = false,
    val noFaceFound: Boolean = false,
    val tagName: String = "",
    /** The input image at its working scale. */
    val entry: Bitmap? = null,
    val aspectRatioLabel: String = "1:1",
    val mimeType: String = "image/jpeg",
    val imagePath: String? = null,
    val maskPath: String? = null,
    /** The results screen keeps trying to load a rewarded ad while this is true. */
    val retryAd: MutableState<Boolean> = mutableStateOf(false),
    val sampler: String = "",
    val tags: List<String> = emptyList(),
) {
    val promptSuggestions: PromptSuggestions get() = suggestions

    /** The name of the chosen remix mode ("" when none), as the select-mode route names it. */
    val selectedMode: String get() = remixModes.getOrNull(selectedModeIndex)?.name ?: selectedRemixMode?.name ?: ""
}

/** Prompt suggestions offered on home and remix. */
data class PromptSuggestions(val items: List<PromptSuggestion> = emptyList())

data class PromptSuggestion(val text: String)

/** One selectable generation item (style or model row) with its selection. */
data class GenerationItem(
    val id: Int,
    val key: String,
    val label: String,
    val isSelected: Boolean = false,
    val updatedAt: Long = 0L,
)

/** A saved option: the prompt it was made with and its seed index. */
data class ModelOption(val prompt: String, val index: Int)

data class Caption(val label: String, val selected: Boolean = false)
