package com.garrinix.presentation.common.screens.shared_view_model

import app.ads.RewardedAdManager
import analytics.AnalyticsEvent
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import billing.SubscriptionListener
import collection.ImageCollection
import com.renlalio.data.local_db.ImagineDatabase
import com.google.android.gms.internal.measurement.c0_2
import config.SeedLimits
import dao.PromptHistoryCallable
import export.FileExporter
import extensions.promptForGeneration
import extensions.selectedImageItem
import flows.MappedFlow
import image.FileFormat
import image.GenerationStatus
import kotlin.random.Random
import kotlin.random.nextLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogSession
import logging.LogTree
import model.ImageGroup
import model.Inspiration
import model.Style
import preferences.Preferences
import prompts.PromptModel
import response.EmptyResult
import response.FailureResult
import response.GenerationResult
import response.RejectedResult
import response.SuccessResult
import response.UnavailableResult
import result.InPaintResult
import result.RemixResult
import result.TextToImageResult
import app.sharedviewmodel.tasks.ResultEvent
import saver.ImageSaver
import selection.SelectedImage
import session.UserSession
import shared.AdRequiredEvent
import shared.FilterState
import shared.GenerationStartedEvent
import shared.GenerationState
import shared.ProgressShownEvent
import shared.SharedEvent
import sharing.defaultSharingStarted
import tags.TagCollection
import tracking.Analytics
import uistate.DialogState
import uistate.TagsState
import uistate.UiState
import usecase.CheckProfanityUseCase
import usecase.DetectLanguageUseCase
import usecase.EnhanceImageUseCase
import usecase.FeedbackUseCase
import usecase.GenerateImageFromPromptUseCase
import usecase.GenerateImageUsingInPaintUseCase
import usecase.GenerateImageUsingRemixUseCase
import usecase.GenerateVariationUseCase
import usecase.GetAspectRatiosUseCase
import usecase.GetBannedWordsUseCase
import usecase.GetImageRemixModelsUseCase
import usecase.GetImageRemixStylesUseCase
import usecase.GetInspirationsUseCase
import usecase.GetRemixModesUseCase
import usecase.GetTextToImageModelsUseCase
import usecase.GetTextToImageStylesUseCase
import usecase.ImageUseCase
import usecase.PromptUseCase
import usecase.StoreUseCase
import usecase.TranslateUseCase
import usecase.UsageUseCase

class SingleSharedViewModel(
    private val subscriptionListener: SubscriptionListener,
    googleManager: RewardedAdManager,
    private val pref: Preferences,
    private val settings: StoreUseCase,
    private val userSession: UserSession,
    private val detectLanguageUseCase: DetectLanguageUseCase,
    translateUseCase: TranslateUseCase,
    private val checkProfanityUseCase: CheckProfanityUseCase,
    private val eventLogger: c0_2,
    private val feedback: FeedbackUseCase,
    private val application: Application,
    private val generateImageFromPromptUsecase: GenerateImageFromPromptUseCase,
    private val generateImageUsingRemix: GenerateImageUsingRemixUseCase,
    private val generateImageUsingInPaint: GenerateImageUsingInPaintUseCase,
    private val enhanceImageUseCase: EnhanceImageUseCase,
    private val generateVariationUseCase: GenerateVariationUseCase,
    private val getRemixModesUseCase: GetRemixModesUseCase,
    private val getTextToImageStylesUseCase: GetTextToImageStylesUseCase,
    private val getInspirationsUseCase: GetInspirationsUseCase,
    private val promptSuggestions: PromptUseCase,
    private val getAspectRatiosUseCase: GetAspectRatiosUseCase,
    private val getImageRemixStylesUseCase: GetImageRemixStylesUseCase,
    private val imageSaver: ImageSaver,
    private val promptStore: StoreUseCase,
    private val getTextToImageModels: GetTextToImageModelsUseCase,
    private val getImageRemixModels: GetImageRemixModelsUseCase,
    private val promptCorrector: PromptUseCase,
    private val styleProvider: ImageUseCase,
    private val fileExporter: FileExporter,
    private val imageStorage: ImageUseCase,
    private val cacheStore: StoreUseCase,
    private val historyStore: StoreUseCase,
    private val getBannedWords: GetBannedWordsUseCase,
    usageUseCase: UsageUseCase,
    private val analytics: Analytics
) : ViewModel() {

    var uiState by mutableStateOf(UiState())
        protected set

    var dialogState by mutableStateOf(DialogState(emptyList()))
        protected set

    private val _tagsState = MutableStateFlow(TagsState(false, TagCollection()))

    val tagsFlow: StateFlow<TagsState> =
        _tagsState.stateIn(viewModelScope, defaultSharingStarted, _tagsState.value)

    private val _filterState = MutableStateFlow(FilterState("", false, false, false))

    val filterFlow: StateFlow<FilterState> =
        _filterState.stateIn(viewModelScope, defaultSharingStarted, _filterState.value)

    private val _generationState = MutableStateFlow(
        GenerationState(
            Pair(false, "CAPTIONS_GENERATING"),
            GenerationStatus.INITIAL,
            "",
            emptyList(),
            "",
            0,
            9f,
            30f,
            0f,
            null,
            false,
            null,
            false,
            false,
            false,
            true,
            null,
            null,
            0,
            null,
            null,
            ArrayList(),
            ArrayList(),
            0,
            false,
            true,
            ArrayList(),
            0,
            null,
            FileFormat.JPEG,
            ImageCollection(emptyList()),
            ArrayList(),
            null,
            true,
            emptyList()
        )
    )
    val generationFlow = _generationState

    var selectedTags: SnapshotStateList<String> = SnapshotStateList()
        protected set

    val selectedImages = SnapshotStateList<ImageGroup>()

    protected val events = MutableSharedFlow<SharedEvent>()
    protected val eventsReceiver: SharedFlow<SharedEvent> = events.asSharedFlow()

    // Starts as a placeholder job so cancelGeneration is valid before any run has been launched.
    protected var generationJob: Job = Job()

    var promptHistory = mutableStateListOf<model.HistoryItem>()
        private set

    var promptText: String = ""
        protected set

    var errorState by mutableStateOf<String?>(null)
        private set

    var messageState by mutableStateOf<String?>(null)
        private set

    init {
        // Each startup load writes only its own field through update, so the order in which they
        // finish doesn't matter.
        viewModelScope.launch { observePromptHistory() }
        viewModelScope.launch { observeSuggestions() }
        viewModelScope.launch {
            val remixModes = getRemixModesUseCase()
            _generationState.update { it.copy(remixModes = remixModes) }
        }
        viewModelScope.launch {
            val aspectRatios = getAspectRatiosUseCase()
            _generationState.update { it.copy(aspectRatios = aspectRatios) }
        }
        viewModelScope.launch {
            val inspirations = getInspirationsUseCase()
            _generationState.update { it.copy(inspirations = inspirations) }
        }
        viewModelScope.launch {
            val bannedWords = getBannedWords()
            _generationState.update { it.copy(bannedWords = bannedWords) }
        }
        viewModelScope.launch {
            val isSubscribed = subscriptionListener.isSubscribed()
            // isFree is the inverse of the subscription check. trackHomeOpened can overwrite it
            // later.
            _generationState.update { it.copy(isFree = !isSubscribed) }
        }
    }

    private suspend fun observePromptHistory() {
        val promptHistoryDao = (userSession.database as ImagineDatabase).promptHistoryDao()
        // The query binds no arguments. Listing the table name lets Room re-emit whenever
        // prompthistoryentity changes.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM prompthistoryentity", 0)
        val history = MappedFlow(
            CoroutinesRoom.createFlow(
                promptHistoryDao.database,
                false,
                arrayOf("prompthistoryentity"),
                PromptHistoryCallable(1, promptHistoryDao, query)
            ),
            3
        )
        // Each emission replaces the whole list object rather than editing it in place. A caller
        // holding the previous list keeps stale items.
        history.collectLatest { items ->
            promptHistory = items.toMutableStateList()
        }
    }

    private suspend fun observeSuggestions() {
        promptCorrector().collectLatest { suggestions ->
            _generationState.update { it.copy(suggestions = suggestions) }
        }
    }

    suspend fun generate(
        enforceTokens: Boolean = true,
        limit: Int = 0,
        showAd: Boolean = true,
        fromPrompt: Boolean = true,
        action: suspend () -> GenerationResult,
        onSuccess: suspend (Any?) -> Unit
    ) {
        // Only one generation may run at a time. While the in-progress flag is set, further calls
        // return at once.
        if (generationFlow.value.captionsGenerating.first) return
        if (fromPrompt) {
            val language = detectLanguageUseCase(promptForGeneration(enforceTokens, limit))
            val hasProfanity = checkProfanityUseCase(promptForGeneration(enforceTokens, limit))

            // Profanity only blocks generation for English prompts
            if (language == "en" && hasProfanity) {
                // An English prompt with profanity stops here, before the in-progress flag is set,
                // so nothing is left marked as running.
                _generationState.emit(generationFlow.value.copy(hasProfanity = true))
                return
            }

            // Clears a flag left over from an earlier blocked prompt once the current one passes
            // the check.
            _generationState.emit(generationFlow.value.copy(hasProfanity = false))

            // The ad event is only emitted, not awaited, so generation carries on while the ad is
            // handled. Subscribers and callers passing showAd = false get no ad.
            if (!subscriptionListener.isSubscribed() && showAd) {
                events.emit(AdRequiredEvent)
            }

            // The in-progress flag is set before the start events go out, so anything reacting to
            // them already sees a run in progress.
            _generationState.emit(
                generationFlow.value.copy(
                    captionsGenerating = Pair(true, "CAPTIONS_GENERATING"),
                    status = GenerationStatus.INITIAL
                )
            )
            events.emit(GenerationStartedEvent)
            events.emit(ProgressShownEvent)

            // Saving the prompt runs in its own coroutine so it doesn't delay the generation call
            // below.
            viewModelScope.launch { promptStore(generationFlow.value.prompt) }
        } else {
            // Runs not started from a prompt skip the language check, profanity check, ad and
            // start events, but still take the in-progress flag.
            _generationState.emit(
                generationFlow.value.copy(
                    captionsGenerating = Pair(true, "CAPTIONS_GENERATING"),
                    status = GenerationStatus.INITIAL
                )
            )
        }

        // Failure, rejection and unavailability clear the in-progress flag here. Success hands the
        // data to onSuccess, and EmptyResult changes no state.
        when (val result = action()) {
            is SuccessResult -> onSuccess(result.data)
            is FailureResult -> withContext(Dispatchers.Main) {
                _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
                uiState = uiState.copy(showErrorDialog = true)
            }
            is RejectedResult -> withContext(Dispatchers.Main) {
                // A rejection from the action is shown the same way as a local profanity hit.
                _generationState.update {
                    it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING"), hasProfanity = true)
                }
            }
            is UnavailableResult -> withContext(Dispatchers.Main) {
                _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
                uiState = uiState.copy(showLimitDialog = true)
            }
            EmptyResult -> Unit
        }
    }

    fun toggleImageSelection(selectedImage: SelectedImage) {
        val images = selectedImages[selectedImage.groupIndex].images
        // Selection is toggled by replacing the item. An out-of-range group or image index throws.
        val item = selectedImageItem(selectedImage).copy(isSelected = !selectedImageItem(selectedImage).isSelected)
        images[selectedImage.imageIndex] = item
    }

    fun applyStyle(style: Style) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedStyleIndex = style.index) }
        }
    }

    fun trackHomeOpened(isFree: Boolean) {
        analytics.track(AnalyticsEvent(2, "HOME", isFree))

        viewModelScope.launch {
            _generationState.update { it.copy(isFree = isFree) }
        }
    }

    fun savePrompt(prompt: String) {
        viewModelScope.launch { promptStore(prompt) }
    }

    fun submitPrompt(prompt: String) {
        viewModelScope.launch {
            _generationState.update { it.copy(prompt = prompt) }
        }
        logPromptIfEnabled(prompt)
    }

    fun selectHistoryItem(seed: Long?) {
        viewModelScope.launch {
            _generationState.update { it.copy(seed = seed) }
        }
    }

    fun setTags(tag: List<String>) {
        selectedTags = tag.toMutableStateList()
        // The state holds the same list object as selectedTags.
        _generationState.update { it.copy(selectedTags = selectedTags) }
    }

    fun cancelGeneration() {
        // Cancelling the job skips the result branches in generate, so the in-progress flag has to
        // be cleared here.
        generationJob.cancel()
        viewModelScope.launch {
            _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
        }
    }

    private fun logPromptIfEnabled(prompt: String) {
        // The prompt is only re-checked while an earlier check flagged profanity, so the flag can
        // clear after an edit. Clean prompts are not checked until generate.
        if (generationFlow.value.hasProfanity) {
            viewModelScope.launch {
                val hasProfanity = checkProfanityUseCase(prompt)
                _generationState.update { it.copy(hasProfanity = hasProfanity) }
            }
        }
    }

    fun submitPromptModel(promptModel: PromptModel) {
        viewModelScope.launch(Dispatchers.IO) {
            _generationState.update { it.copy(prompt = promptModel.prompt) }
        }
    }

    fun reloadGallery() {
        // The list is emptied only in memory. The next database emission fills it again.
        viewModelScope.launch { promptHistory.clear() }
    }

    fun runGeneration(resultSpecification: ResultEvent,
                      skipTierCheck: Boolean = true,
                      fallbackLimit: Int = 0,
                      showAd: Boolean = true) {
        // A random seed in SeedLimits.range is drawn only when none is set, so a seed taken from a
        // history item is kept.
        if (generationFlow.value.seed == null) {
            selectHistoryItem(Random.nextLong(SeedLimits.range))
        }
        when (resultSpecification) {
            is TextToImageResult -> generationJob = viewModelScope.launch(Dispatchers.Main) {
                generate(
                    enforceTokens = skipTierCheck,
                    limit = fallbackLimit,
                    showAd = showAd,
                    action = { generateImageFromPromptUsecase(promptForGeneration(skipTierCheck, fallbackLimit)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            is RemixResult -> generationJob = viewModelScope.launch(Dispatchers.IO) {
                generate(
                    enforceTokens = skipTierCheck,
                    limit = fallbackLimit,
                    showAd = showAd,
                    action = { generateImageUsingRemix(promptForGeneration(skipTierCheck, fallbackLimit)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            is InPaintResult -> generationJob = viewModelScope.launch(Dispatchers.IO) {
                generate(
                    enforceTokens = skipTierCheck,
                    limit = fallbackLimit,
                    showAd = showAd,
                    action = { generateImageUsingInPaint(promptForGeneration(skipTierCheck, fallbackLimit)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            else -> Unit
        }
    }

    fun startResultsIfEmpty(imageId: ResultEvent) {
        // Models are fetched only while the list is empty. The first result type seen decides
        // which model list is loaded, and later calls with another type keep it.
        if (_generationState.value.models.isEmpty()) {
            viewModelScope.launch {
                val models = if (imageId is TextToImageResult) getTextToImageModels() else getImageRemixModels()
                _generationState.update { it.copy(models = models) }
            }
        }
    }

    fun openResultScreen(resultScreenSpecification: ResultEvent) {
        // Same once-only loading as models: the first result type decides whether text-to-image or
        // remix styles are kept.
        if (_generationState.value.styles.isEmpty()) {
            viewModelScope.launch {
                val styles = if (resultScreenSpecification is TextToImageResult) {
                    getTextToImageStylesUseCase()
                } else {
                    getImageRemixStylesUseCase()
                }
                _generationState.update { it.copy(styles = styles) }
            }
        }
    }

    fun refreshUiState() {
        // A shown review switches the UI to pro and stops loading. Otherwise it shows loading and
        // non-pro.
        uiState = if (pref.isReviewShown()) {
            uiState.copy(isLoading = false, isPro = true)
        } else {
            uiState.copy(isLoading = true, isPro = false)
        }
    }

    fun setTagsVisible(show: Boolean) {
        _tagsState.update {
            it.copy(showTagsSheet = show)
        }
    }

    fun clearSelectedTags() {
        selectedTags.clear()
        _generationState.update {
            it.copy(selectedTags = emptyList())
        }
    }

    fun dismissSheet() {
        uiState = uiState.copy(isLoading = false, isPro = false)
    }

    fun setSearchActive(value: Boolean) {
        if (pref.isSearchEnabled()) {
            _filterState.update {
                FilterState("", true, false, value)
            }
        } else {
            // With search disabled, this becomes an empty query in which the flag picks folder or
            // non-folder search.
            searchPrompt("", value)
        }
    }

    fun searchPrompt(query: String, byFolder: Boolean) {
        if (byFolder) {
            viewModelScope.launch {
                _filterState.update { FilterState(query, false, true, true) }
            }
        } else {
            viewModelScope.launch {
                _filterState.update { FilterState(query, false, true, false) }
            }
        }
    }

    fun updateSelectedImage(selectedImage: SelectedImage) {
        viewModelScope.launch { errorState = null }
        // groupIndex must be a valid index into selectedImages, or this throws.
        selectedImages[selectedImage.groupIndex] = selectedImages[selectedImage.groupIndex].copy(
            selectedImageIndex = selectedImage.imageIndex,
            selectedFileIndex = selectedImage.fileIndex
        )
        viewModelScope.launch { messageState = null }
    }

    // position indexes promptHistory and throws when out of range. The style is matched by id and
    // applied only when one is found.
    fun selectStyle(position: Int) {
        val style = generationFlow.value.styles.firstOrNull {
            promptHistory[position].styleId == it.id
        }
        if (style != null) {
            selectImageIndex(style.index)
        }
        // When no remix mode name matches, indexOfFirst yields -1 and that value is stored as the
        // selected mode index.
        generationFlow.value.remixModes.indexOfFirst {
            promptHistory[position].modeName == it.name
        }.also { selectIndex(it) }
        viewModelScope.launch { promptText = promptHistory[position].prompt }
        logPromptIfEnabled(promptHistory[position].prompt)
    }

    fun onRemixSelected(selectedItem: Inspiration?) {
        selectedItem?.let {
            viewModelScope.launch {
                _generationState.update { state -> state.copy(prompt = it.prompt) }
            }
        }
    }

    fun removeImage(index: Int) {
        viewModelScope.launch { selectedImages.removeAt(index) }
    }

    fun selectImageIndex(index: Int) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedStyleIndex = index) }
        }
    }

    fun showAd(s: Boolean) {
        LogTree.e("AdShown")
        LogSession.clear()
        viewModelScope.launch {
            _generationState.update { it.copy(adShown = s) }
        }
    }

    fun selectIndex(index: Int) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedModeIndex = index) }
        }
    }

    fun clearTagSelection() {
        _generationState.update {
            // sortedWith is stable, so sorting by index puts the styles back in index order, e.g.
            // indexes 2, 0, 1 become 0, 1, 2.
            it.copy(styles = it.styles.sortedWith(compareBy { style -> style.index }).toMutableList())
        }
    }
}
