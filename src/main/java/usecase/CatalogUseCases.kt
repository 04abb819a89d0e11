/*
 * Exposes catalog data as injectable use cases. Most of them return a CatalogDefaults list
 * unchanged. The remix modes and the result-screen flag are read from the remote config provider
 * on every call. The catalog use cases are declared suspend but return at once without suspending.
 */
package usecase

import app.remoteconfig.RemoteConfigProvider
import export.ExportFormat
import kotlinx.coroutines.flow.Flow
import app.model.settings.ImageModeSettings
import kotlinx.serialization.json.Json
import selection.SelectableItem
import kotlinx.coroutines.flow.flowOf
import model.Inspiration
import model.Model
import model.RemixMode
import model.Style
import shared.PromptSuggestion
import shared.PromptSuggestions
import javax.inject.Inject

class GetTextToImageStylesUseCase @Inject constructor() {
    suspend operator fun invoke(): List<Style> = CatalogDefaults.textToImageStyles
}

class GetImageRemixStylesUseCase @Inject constructor() {
    suspend operator fun invoke(): List<Style> = CatalogDefaults.imageRemixStyles
}

class GetTextToImageModelsUseCase @Inject constructor() {
    suspend operator fun invoke(): List<Model> = CatalogDefaults.textToImageModels
}

class GetImageRemixModelsUseCase @Inject constructor() {
    suspend operator fun invoke(): List<Model> = CatalogDefaults.imageRemixModels
}

class GetAspectRatiosUseCase @Inject constructor() {
    suspend operator fun invoke(): List<String> = CatalogDefaults.aspectRatios
}

class GetInspirationsUseCase @Inject constructor() {
    suspend operator fun invoke(): List<Inspiration> = CatalogDefaults.inspirations
}

/** The remix modes of remote config ("Image_Remix_Modes": {"modes":[{"name","image","isLocked"}]}). */
class GetRemixModesUseCase @Inject constructor(private val json: Json) {
    suspend operator fun invoke(): List<RemixMode> {
        val text = RemoteConfigProvider.getInstance().getString("Image_Remix_Modes")
        // Any exception thrown while decoding, such as for malformed JSON, gives an empty list
        // instead of an error.
        return runCatching { json.decodeFromString<ImageModeSettings>(text).modes }.getOrElse { emptyList() }
    }
}

/** Whether the results screen is shown (remote config "show_result_screen"). */
class RemoteConfig @Inject constructor() {
    /**
     * The flag is read fresh on each call, so the answer follows whatever value the provider holds
     * at that moment.
     */
    suspend operator fun invoke(): Boolean = RemoteConfigProvider.getInstance().getBoolean("show_result_screen")
}

/** The formats a result can be saved in; all but JPEG need a subscription, as in Image Settings. */
class SaveImageTypesProvider @Inject constructor() {
    /**
     * Callers get the items in this order, and each item carries its format as mimeType.
     */
    suspend operator fun invoke(): List<SelectableItem> =
        listOf(ExportFormat.JPEG, ExportFormat.PNG, ExportFormat.WEBP, ExportFormat.PDF)
            .map { SelectableItem(isLocked = it != ExportFormat.JPEG, mimeType = it) }
}

class GetBannedWordsUseCase @Inject constructor() {
    suspend operator fun invoke(): List<String> = CatalogDefaults.bannedWords
}

/** Prompt suggestions for the random-prompt button. */
class PromptUseCase @Inject constructor() {
    /**
     * A cold flow that emits a single PromptSuggestions, with one PromptSuggestion per default
     * string, and then completes. Each collector gets that same single emission.
     */
    operator fun invoke(): Flow<PromptSuggestions> =
        flowOf(PromptSuggestions(CatalogDefaults.promptSuggestions.map(::PromptSuggestion)))
}

/** Reports how the app is used; nothing calls it yet. */
class UsageUseCase @Inject constructor()
