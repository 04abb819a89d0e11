package uistate

import android.graphics.Bitmap
import app.sharedviewmodel.tasks.ListItem
import image.FileFormat
import model.Model
import model.Style
import tags.TagCollection

/** Dialogs and inputs of the screens that share the view model. */
data class UiState(
    val showErrorDialog: Boolean = false,
    val showLimitDialog: Boolean = false,
    val isLoading: Boolean = false,
    val isPro: Boolean = false,
    /** The picked input image (remix / in-painting) and its mask, with their files. */
    val primaryBitmap: Bitmap? = null,
    val primaryPath: String? = null,
    val secondaryBitmap: Bitmap? = null,
    val secondaryPath: String? = null,
    /** Enhance/upscale in progress on the results screen. */
    val loadingState: Pair<Boolean, String> = Pair(false, "CAPTIONS_GENERATING"),
    val models: List<Model> = emptyList(),
    val mimeType: FileFormat = FileFormat.JPEG,
    val prompt: String = "",
)

data class DialogState(val items: List<ListItem>)

data class TagsState(val showTagsSheet: Boolean, val tags: TagCollection)

/** What the text-to-image home screen shows, read from the generation state. */
data class HomeUiState(
    val prompt: String = "",
    val negativePrompt: String = "",
    val bannedWords: List<String> = emptyList(),
    val selectedTags: List<String> = emptyList(),
    val styles: List<Style> = emptyList(),
    val selectedStyleId: Int = 0,
    val maxPrompt: Int = 500,
    val aspectRatios: List<String> = emptyList(),
    val models: List<Model>? = null,
    val selectedModel: Model? = null,
    val timeoutMillis: Long? = null,
    val fraction: Float = 0f,
    val showLoading: Boolean = false,
    val showTags: Boolean = false,
    val showFooter: Boolean = true,
    val topFraction: Float = 0f,
    val seed: Long? = null,
    /** The CFG scale. */
    val scale: Float = 9f,
    val steps: Float = 30f,
    val isHighResEnabled: Boolean = false,
    val selectedAspectRatio: Int = 0,
)

/** The privacy-policy dialog of home, and whether the user allowed tracking. */
data class PrivacyState(
    val isPrivacyDialogVisible: Boolean = false,
    val tracking: Boolean = false,
)

/** The gallery-folder sheet: its search and its dialogs. */
data class GalleryFolderState(
    val searchQuery: String = "",
    val isShuffleDialogVisible: Boolean = false,
    val isVideoShuffleDialogVisible: Boolean = false,
    val isDeleteDialogVisible: Boolean = false,
)

/** What the result sheet lists: styles, models, effects, the enhance text and earlier uploads. */
data class ResultUiState(
    val styles: List<Style> = emptyList(),
    val models: List<Model> = emptyList(),
    val predefinedEffects: List<String> = emptyList(),
    val enhanceMessage: String = "",
    val uploadHistory: List<String> = emptyList(),
)
