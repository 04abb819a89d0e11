/*
 * Holds the shared state of the image-generation screens: prompt, settings, results, tags, filters
 * and history. Most settings live in one GenerationState flow that methods replace with copy-based
 * updates, next to a UiState flow, a tags flow, a filter flow and Compose snapshot lists for
 * result collections and prompt history. The init blocks load reference data in parallel
 * coroutines and keep the prompt history and the history sheet in step with the database. Every
 * run goes through one generate method that takes an in-progress flag, checks the prompt, emits
 * the ad and start events, runs the request and maps each result type to state updates. Many
 * members only pass this instance to functions in app.sharedviewmodel.tasks, which read and write
 * the same flows and lists.
 */
package com.garrinix.presentation.common.screens.shared_view_model

import app.ads.RewardedAdManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.time.format.DateTimeFormatter
import androidx.compose.runtime.State
import app.belledor.PromptHistoryModel
import app.sharedviewmodel.tasks.AcknowledgeImageRemove
import app.sharedviewmodel.tasks.deletePromptEntry
import app.sharedviewmodel.tasks.BitmapLoader
import app.sharedviewmodel.tasks.EditState
import app.sharedviewmodel.tasks.EmitResetSizeLambda
import app.sharedviewmodel.tasks.EmitResultLambda
import app.sharedviewmodel.tasks.ResetStateCoroutine
import app.sharedviewmodel.tasks.SaveHistoryJob
import app.sharedviewmodel.tasks.RunImageJob
import app.sharedviewmodel.tasks.SaveImageLambda
import app.sharedviewmodel.tasks.SetScaleJob
import app.sharedviewmodel.tasks.UpdateScaleLambda
import app.sharedviewmodel.tasks.emitEventJob
import app.sharedviewmodel.tasks.emitNavigationJob
import app.sharedviewmodel.tasks.launchLoadContentCoroutine
import app.sharedviewmodel.tasks.processBitmapCoroutine
import app.sharedviewmodel.tasks.resetErrorCoroutine
import app.sharedviewmodel.tasks.runInBackgroundCoroutine
import app.sharedviewmodel.tasks.loadHighResToggleCoroutine
import app.sharedviewmodel.tasks.updateScaleJob
import bottomsheets.PromptHistorySheetState
import event.ResultUiState as EditedResult
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import model.Model
import saving.FolderEntry
import selection.ImageKey
import selection.SelectionPosition
import uistate.GalleryFolderState
import uistate.HomeUiState
import uistate.PrivacyState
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
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.room.RoomSQLiteQuery
import billing.SubscriptionListener
import collection.ImageCollection
import com.google.android.gms.internal.measurement.FaceFixer
import config.SeedLimits
import dao.PromptHistoryCallable
import export.EditSnapshotStore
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
import kotlinx.coroutines.flow.getAndUpdate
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
import usecase.PinnedSettingsUseCase
import usecase.PromptUseCase
import usecase.StoreUseCase
import usecase.TranslateUseCase
import usecase.UsageUseCase

/**
 * A Hilt view model built from injected use cases and services; several parameters share a type,
 * such as four StoreUseCase, two PromptUseCase and two PinnedSettingsUseCase values, so each is
 * told apart only by its parameter name. Parameters without val or private val, such as the ad
 * manager, translation and usage use cases, are constructor-only and are not kept as properties.
 */
@HiltViewModel
class SingleSharedViewModel @Inject constructor(
    val subscriptionListener: SubscriptionListener,
    googleManager: RewardedAdManager,
    private val pref: Preferences,
    private val settings: StoreUseCase,
    val userSession: UserSession,
    private val detectLanguageUseCase: DetectLanguageUseCase,
    translateUseCase: TranslateUseCase,
    val checkProfanityUseCase: CheckProfanityUseCase,
    val faceFixer: FaceFixer,
    val feedback: FeedbackUseCase,
    val application: Application,
    private val generateImageFromPromptUsecase: GenerateImageFromPromptUseCase,
    private val generateImageUsingRemix: GenerateImageUsingRemixUseCase,
    val generateImageUsingInPaint: GenerateImageUsingInPaintUseCase,
    val enhanceImageUseCase: EnhanceImageUseCase,
    private val generateVariationUseCase: GenerateVariationUseCase,
    val getRemixModesUseCase: GetRemixModesUseCase,
    private val getTextToImageStylesUseCase: GetTextToImageStylesUseCase,
    private val getInspirationsUseCase: GetInspirationsUseCase,
    private val promptSuggestions: PromptUseCase,
    private val getAspectRatiosUseCase: GetAspectRatiosUseCase,
    val getImageRemixStylesUseCase: GetImageRemixStylesUseCase,
    val imageSaver: ImageSaver,
    val promptStore: StoreUseCase,
    private val getTextToImageModels: GetTextToImageModelsUseCase,
    private val getImageRemixModels: GetImageRemixModelsUseCase,
    private val promptCorrector: PromptUseCase,
    val showSetting: PinnedSettingsUseCase,
    val editSnapshotStore: EditSnapshotStore,
    val hideSetting: PinnedSettingsUseCase,
    val cacheStore: StoreUseCase,
    val historyStore: StoreUseCase,
    val getBannedWords: GetBannedWordsUseCase,
    usageUseCase: UsageUseCase,
    val analytics: Analytics
) : ViewModel() {

    // Public and mutable; it is also exposed as mutableUiState and imageState. It carries the
    // loading, pro and dialog flags, and the primary and secondary bitmaps and paths that
    // loadInputImages copies into the generation state.
    val uiState = MutableStateFlow(UiState())

    val dialogState = mutableStateOf(DialogState(emptyList()))

    // Starts with the tags sheet hidden and an empty tag collection; setTagsVisible flips only the
    // sheet flag.
    private val _tagsState = MutableStateFlow(TagsState(false, TagCollection()))

    // stateIn uses the flow's current value as the initial value, so readers get a value at once.
    // The same flow is exposed again as tagsSheetState and userResources.
    val tagsFlow: StateFlow<TagsState> =
        _tagsState.stateIn(viewModelScope, defaultSharingStarted, _tagsState.value)

    // The state is positional. The first field is the query text, and the fourth holds the
    // byFolder or search-active value. setSearchActive and searchPrompt always build a new
    // FilterState instead of copying, so no earlier field survives a search.
    private val _filterState = MutableStateFlow(FilterState("", false, false, false))

    val filterFlow: StateFlow<FilterState> =
        _filterState.stateIn(viewModelScope, defaultSharingStarted, _filterState.value)

    // The single source of the generation settings, loaded lists and run status. The first field
    // is the in-progress flag, whose Boolean generate tests and sets. The other fields are
    // positional defaults that the init blocks and setters later replace through copy-based
    // updates.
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
    // Both names refer to the same MutableStateFlow, so a write through either one, or through
    // _generationState, is seen by all readers.
    val generationFlow = _generationState
    val generationState = _generationState

    // setTags replaces this list object, while clearSelectedTags empties it in place. Code that
    // keeps a reference therefore sees a clear but not a later setTags.
    var selectedTags: SnapshotStateList<String> = SnapshotStateList()
        protected set

    // Holds one ImageGroup per result collection. Each successful image run appends a group here,
    // and the groupIndex of an ImageKey indexes into it. It is also exposed as imageGroups and
    // results.
    val selectedImages = SnapshotStateList<ImageGroup>()

    // A MutableSharedFlow with no replay and no buffer: emit suspends until every current
    // collector has taken the event, and an event emitted while nobody collects is dropped.
    val events = MutableSharedFlow<SharedEvent>()
    protected val eventsReceiver: SharedFlow<SharedEvent> = events.asSharedFlow()

    // Begins as a plain Job, so cancelGeneration can call cancel before any run has started. Each
    // image run in runGeneration replaces it with its own launched job.
    var generationJob: Job = Job()

    // observePromptHistory replaces this whole list on every database emission, so a list captured
    // earlier does not see later rows. selectStyle reads items from it by position.
    var promptHistory = mutableStateListOf<model.HistoryItem>()
        private set

    // Written by selectStyle from the chosen history item, inside a coroutine.
    var promptText: String = ""

    // Cleared by updateSelectedImage; this class never sets it to a message.
    var errorState by mutableStateOf<String?>(null)
        private set

    var messageState by mutableStateOf<String?>(null)
        private set

    // Each load runs in its own coroutine, so they finish in no fixed order. Because every one
    // writes through update, which retries on a concurrent change, no load overwrites a field that
    // another has just set.
    init {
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
        viewModelScope.launch { loadHighResToggleCoroutine(this@SingleSharedViewModel) }
        // isFree is the negation of the subscription check. trackHomeOpened can overwrite it later
        // with the value the home screen passes in.
        viewModelScope.launch {
            val isSubscribed = subscriptionListener.isSubscribed()
            _generationState.update { it.copy(isFree = !isSubscribed) }
        }
    }

    // Builds a Room observable flow by hand over the prompthistoryentity table. Room re-runs the
    // query whenever that table is invalidated, so inserts and deletes reach promptHistory without
    // a reload. The coroutine runs until viewModelScope is cancelled.
    private suspend fun observePromptHistory() {
        val promptHistoryDao = userSession.database.promptHistoryDao()
        // The query takes no bind arguments, hence the argument count of 0.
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
        // collectLatest cancels the handling of an older emission when a newer one arrives; each
        // emission swaps in a fresh state list.
        history.collectLatest { items ->
            promptHistory = items.toMutableStateList()
        }
    }

    // Collects the suggestion flow for as long as the scope lives. collectPromptFlow calls this
    // again, which starts a second collector that writes the same field.
    private suspend fun observeSuggestions() {
        promptCorrector().collectLatest { suggestions ->
            _generationState.update { it.copy(suggestions = suggestions) }
        }
    }

    // Every image run goes through this method. After taking the in-progress flag it does the
    // prompt checks, the ad event, the start events and the history save, but only when fromPrompt
    // is true. It then awaits action, and the result type picks the state change. onSuccess runs
    // only for SuccessResult and gets the result's data, which each caller casts to what it
    // expects.
    suspend fun generate(
        newCollection: Boolean = true,
        collectionIndex: Int = 0,
        showAd: Boolean = true,
        fromPrompt: Boolean = true,
        action: suspend () -> GenerationResult,
        onSuccess: suspend (Any?) -> Unit
    ) {
        // Only one generation may run at a time. The in-progress flag is checked and taken in one
        // step, before the suspending checks below; while it is set, further calls return at once.
        if (_generationState.getAndUpdate { it.copy(captionsGenerating = Pair(true, "CAPTIONS_GENERATING")) }.captionsGenerating.first) return
        // Both checks run on the same prompt, built by promptForGeneration from the same
        // collection arguments; language and profanity are computed independently.
        if (fromPrompt) {
            val language = detectLanguageUseCase(promptForGeneration(newCollection, collectionIndex))
            val hasProfanity = checkProfanityUseCase(promptForGeneration(newCollection, collectionIndex))

            // Profanity only blocks generation for English prompts
            if (language == "en" && hasProfanity) {
                // An English prompt with profanity stops here and clears the in-progress flag, so
                // nothing is left marked as running.
                _generationState.emit(generationFlow.value.copy(hasProfanity = true, captionsGenerating = Pair(false, "CAPTIONS_GENERATING")))
                return
            }

            // A prompt that passes the check clears any earlier profanity mark before the run goes
            // on.
            _generationState.emit(generationFlow.value.copy(hasProfanity = false))

            // Subscribers and calls with showAd false skip the ad event. The run continues once
            // the event has been handed to the collectors and does not wait for the ad itself.
            if (!subscriptionListener.isSubscribed() && showAd) {
                events.emit(AdRequiredEvent)
            }

            // Re-asserts the in-progress flag and resets the status to INITIAL on the state as it
            // stands after the checks.
            _generationState.emit(
                generationFlow.value.copy(
                    captionsGenerating = Pair(true, "CAPTIONS_GENERATING"),
                    status = GenerationStatus.INITIAL
                )
            )
            // Collectors receive the start event before the progress event.
            events.emit(GenerationStartedEvent)
            events.emit(ProgressShownEvent)

            // The history save is launched in its own coroutine, so it does not delay the request
            // and can still be running after this method returns.
            viewModelScope.launch { SaveHistoryJob(this@SingleSharedViewModel) }
        } else {
            // Runs that do not start from a prompt, such as enhance or variation, skip detection,
            // the ad, the events and the history save, and only mark the run as started.
            _generationState.emit(
                generationFlow.value.copy(
                    captionsGenerating = Pair(true, "CAPTIONS_GENERATING"),
                    status = GenerationStatus.INITIAL
                )
            )
        }

        // Every outcome clears the in-progress flag, so the next Generate can start. Success hands
        // the data to onSuccess first.
        when (val result = action()) {
            is SuccessResult -> {
                // onSuccess runs before the flag is cleared, so no second run can start while the
                // results are still being added.
                onSuccess(result.data)
                _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
            }
            is FailureResult -> withContext(Dispatchers.Main) {
                _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
                uiState.update { it.copy(showErrorDialog = true) }
            }
            is RejectedResult -> withContext(Dispatchers.Main) {
                _generationState.update {
                    it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING"), hasProfanity = true)
                }
            }
            is UnavailableResult -> withContext(Dispatchers.Main) {
                _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
                uiState.update { it.copy(showLimitDialog = true) }
            }
            // An empty result only releases the flag, with no dialog and no onSuccess.
            EmptyResult -> _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
        }
    }

    // Flips the isSelected of one image and writes it back into the group's own images list, so
    // that list must be mutable. Example: an image with isSelected true is stored as a copy with
    // isSelected false, and the group object stays the same.
    fun toggleImageSelection(selectedImage: SelectedImage) {
        val images = selectedImages[selectedImage.groupIndex].images
        val item = selectedImageItem(selectedImage).copy(isSelected = !selectedImageItem(selectedImage).isSelected)
        images[selectedImage.imageIndex] = item
    }

    // Stores the style's index, not its id. toHomeUiState maps the index back to an id for the
    // home screen.
    fun applyStyle(style: Style) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedStyleIndex = style.index) }
        }
    }

    // Sends the analytics event first. It then overwrites isFree with the caller's value,
    // replacing what the subscription check in init set.
    fun trackHomeOpened(isFree: Boolean) {
        analytics.track(AnalyticsEvent(2, "HOME", isFree))

        viewModelScope.launch {
            _generationState.update { it.copy(isFree = isFree) }
        }
    }

    fun savePrompt(prompt: String) {
        viewModelScope.launch { promptStore(prompt) }
    }

    // The prompt is stored in a launched coroutine, while the profanity re-check is decided at
    // once from the current state.
    fun submitPrompt(prompt: String) {
        viewModelScope.launch {
            _generationState.update { it.copy(prompt = prompt) }
        }
        logPromptIfEnabled(prompt)
    }

    // A null seed makes the next runGeneration draw a random one.
    fun updateSeed(seed: Long?) {
        viewModelScope.launch {
            _generationState.update { it.copy(seed = seed) }
        }
    }

    // The same new list becomes both this property and the state's selectedTags, so the two share
    // one list object.
    fun setTags(tags: List<String>) {
        selectedTags = tags.toMutableStateList()
        _generationState.update { it.copy(selectedTags = selectedTags) }
    }

    // Cancelling the job makes the suspended action throw CancellationException, so none of
    // generate's result branches run. The flag reset here is what lets the next run start.
    fun cancelGeneration() {
        generationJob.cancel()
        viewModelScope.launch {
            _generationState.update { it.copy(captionsGenerating = Pair(false, "CAPTIONS_GENERATING")) }
        }
    }

    // The re-check runs only while a profanity mark is set, so it can clear the mark for a new
    // clean prompt. A newly offensive prompt is caught only when generate runs.
    private fun logPromptIfEnabled(prompt: String) {
        if (generationFlow.value.hasProfanity) {
            viewModelScope.launch {
                val hasProfanity = checkProfanityUseCase(prompt)
                _generationState.update { it.copy(hasProfanity = hasProfanity) }
            }
        }
    }

    // Writes the prompt from the IO dispatcher; the state flow allows updates from any thread.
    fun submitPromptModel(promptModel: PromptModel) {
        viewModelScope.launch(Dispatchers.IO) {
            _generationState.update { it.copy(prompt = promptModel.prompt) }
        }
    }

    // Empties the current list only; the next database emission replaces it with all rows again.
    fun reloadGallery() {
        viewModelScope.launch { promptHistory.clear() }
    }

    // Starts an image run as a new job stored in generationJob. The seed is drawn only when none
    // is set, and the drawn value is written into the state through nextSeed, so later runs reuse
    // it until updateSeed(null). Text-to-image runs on the main dispatcher, remix and in-painting
    // on IO. Each success casts the data to ImageGroup and appends it to selectedImages. Any other
    // result type starts nothing and leaves generationJob as it was.
    fun runGeneration(resultType: ResultEvent,
                      newCollection: Boolean = true,
                      collectionIndex: Int = 0,
                      showAd: Boolean = true) {
        if (generationFlow.value.seed == null) {
            // Random.nextLong with a range draws uniformly from within SeedLimits.range.
            nextSeed = Random.nextLong(SeedLimits.range)
        }
        when (resultType) {
            is TextToImageResult -> generationJob = viewModelScope.launch(Dispatchers.Main) {
                generate(
                    newCollection = newCollection,
                    collectionIndex = collectionIndex,
                    showAd = showAd,
                    action = { generateImageFromPromptUsecase(promptForGeneration(newCollection, collectionIndex)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            is RemixResult -> generationJob = viewModelScope.launch(Dispatchers.IO) {
                generate(
                    newCollection = newCollection,
                    collectionIndex = collectionIndex,
                    showAd = showAd,
                    action = { generateImageUsingRemix(promptForGeneration(newCollection, collectionIndex)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            is InPaintResult -> generationJob = viewModelScope.launch(Dispatchers.IO) {
                generate(
                    newCollection = newCollection,
                    collectionIndex = collectionIndex,
                    showAd = showAd,
                    action = { generateImageUsingInPaint(promptForGeneration(newCollection, collectionIndex)) },
                    onSuccess = { images -> selectedImages.add(images as ImageGroup) }
                )
            }

            else -> Unit
        }
    }

    // Models load only while the list is empty, so the result type of the first call decides the
    // list. Later calls for another type keep the models already loaded.
    fun startResultsIfEmpty(resultType: ResultEvent) {
        if (_generationState.value.models.isEmpty()) {
            viewModelScope.launch {
                val models = if (resultType is TextToImageResult) getTextToImageModels() else getImageRemixModels()
                _generationState.update { it.copy(models = models) }
            }
        }
    }

    // Same once-only rule as startResultsIfEmpty, but for styles.
    fun openResultScreen(resultType: ResultEvent) {
        if (_generationState.value.styles.isEmpty()) {
            viewModelScope.launch {
                val styles = if (resultType is TextToImageResult) {
                    getTextToImageStylesUseCase()
                } else {
                    getImageRemixStylesUseCase()
                }
                _generationState.update { it.copy(styles = styles) }
            }
        }
    }

    // When pref.isReviewShown is true, the state becomes not loading and pro; otherwise it becomes
    // loading and not pro. resetUiState is the same call.
    fun refreshUiState() {
        uiState.value = if (pref.isReviewShown()) {
            uiState.value.copy(isLoading = false, isPro = true)
        } else {
            uiState.value.copy(isLoading = true, isPro = false)
        }
    }

    fun setTagsVisible(show: Boolean) {
        _tagsState.update {
            it.copy(showTagsSheet = show)
        }
    }

    // Empties the shared list in place and puts a new empty list into the generation state, so the
    // state no longer shares the list object.
    fun clearSelectedTags() {
        selectedTags.clear()
        _generationState.update {
            it.copy(selectedTags = emptyList())
        }
    }

    // Resets both loading and pro to false, whatever the preferences say.
    fun dismissSheet() {
        uiState.value = uiState.value.copy(isLoading = false, isPro = false)
    }

    // With search enabled in preferences, the filter restarts with an empty query, the second flag
    // set and value as the fourth field. Otherwise it becomes an empty-query search in which value
    // acts as byFolder.
    fun setSearchActive(value: Boolean) {
        if (pref.isSearchEnabled()) {
            _filterState.update {
                FilterState("", true, false, value)
            }
        } else {
            searchPrompt("", value)
        }
    }

    // Both branches build the same FilterState except for the last field, which carries byFolder.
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

    // Replaces the group with a copy holding the new image and file indexes, so the snapshot list
    // sees a changed element. Error and message are cleared in separate coroutines, which run
    // after this method returns.
    fun updateSelectedImage(selectedImage: SelectedImage) {
        viewModelScope.launch { errorState = null }
        selectedImages[selectedImage.groupIndex] = selectedImages[selectedImage.groupIndex].copy(
            selectedImageIndex = selectedImage.imageIndex,
            selectedFileIndex = selectedImage.fileIndex
        )
        viewModelScope.launch { messageState = null }
    }

    // Applies a prompt-history item at position. Its style is matched by id and selected by index.
    // Its mode is matched by name, and the result of indexOfFirst is passed on unchanged, so a
    // name with no match stores -1 as selectedModeIndex. Finally the prompt is set and re-checked.
    fun selectStyle(position: Int) {
        val style = generationFlow.value.styles.firstOrNull {
            promptHistory[position].styleId == it.id
        }
        if (style != null) {
            selectImageIndex(style.index)
        }
        generationFlow.value.remixModes.indexOfFirst {
            promptHistory[position].modeName == it.name
        }.also { selectIndex(it) }
        viewModelScope.launch { promptText = promptHistory[position].prompt }
        logPromptIfEnabled(promptHistory[position].prompt)
    }

    // A null item is ignored and leaves the prompt unchanged.
    fun onRemixSelected(selectedItem: Inspiration?) {
        selectedItem?.let {
            viewModelScope.launch {
                _generationState.update { state -> state.copy(prompt = it.prompt) }
            }
        }
    }

    // Groups after index shift down by one, so any ImageKey pointing past it then names a
    // different collection.
    fun removeImage(index: Int) {
        viewModelScope.launch { selectedImages.removeAt(index) }
    }

    // Writes selectedStyleIndex, the same field that applyStyle sets.
    fun selectImageIndex(index: Int) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedStyleIndex = index) }
        }
    }

    // Logs and clears the log session before storing the flag, which is set in a coroutine.
    fun showAd(shown: Boolean) {
        LogTree.e("AdShown")
        LogSession.clear()
        viewModelScope.launch {
            _generationState.update { it.copy(adShown = shown) }
        }
    }

    // Stores selectedModeIndex, which toHomeUiState passes to the home screen as
    // selectedAspectRatio.
    fun selectIndex(index: Int) {
        viewModelScope.launch {
            _generationState.update { it.copy(selectedModeIndex = index) }
        }
    }

    // Puts the styles back in ascending index order as a new list and leaves selectedTags
    // untouched.
    fun clearTagSelection() {
        _generationState.update {
            it.copy(styles = it.styles.sortedWith(compareBy { style -> style.index }).toMutableList())
        }
    }

    // Members the screens and the coroutine steps (app/sharedviewmodel/tasks) use.

    val preferences: Preferences get() = pref

    // Returns the Application, so holding this context does not keep an Activity alive.
    val context: Context get() = application

    val mutableUiState: MutableStateFlow<UiState> get() = uiState

    /** The picked input images of remix and in-painting. */
    val imageState: StateFlow<UiState> get() = uiState

    val tagsState: MutableStateFlow<TagsState> get() = _tagsState

    /** The tag sheets show the tags state. */
    val tagsSheetState: StateFlow<TagsState> get() = tagsFlow
    val userResources: StateFlow<TagsState> get() = tagsFlow

    /** The result collections under the names the result pieces use. */
    val imageGroups: SnapshotStateList<ImageGroup> get() = selectedImages
    val results: SnapshotStateList<ImageGroup> get() = selectedImages

    /** The result image the results screen shows (collection, image, variant). */
    val currentKey = MutableStateFlow(ImageKey())

    // The collection index of the current key; it reads currentKey on every access.
    val selectedResultIndex: Int get() = currentKey.value.groupIndex

    val selectedImageKey: ImageKey get() = currentKey.value

    /** The rewarded-ad placement of the next ad. */
    var adPlacement: String = "placement_generate_image_reward"
    // Reads adPlacement on every access, so a new placement takes effect for the next ad.
    val adConfig: String get() = adPlacement

    /** Native ads never load here (the ads stand-in), so this stays null. */
    val nativeAd: State<NativeAd?> = mutableStateOf(null)

    /** The events of the results and home screens (the Java events of app.sharedviewmodel.tasks). */
    val resultEvents: Flow<ResultEvent> = events.filterIsInstance<ResultEvent>()
    // The same filtered flow as resultEvents; each collector gets only the ResultEvent instances
    // that events emits.
    val rewardEvents: Flow<ResultEvent> get() = resultEvents

    /** The screen the home flow shows (updateScreen / refreshScreen / navigateToResults). */
    val currentScreen = MutableStateFlow<Any?>(null)

    // Compose state replaced as a whole by clearEditedState and consumeEditUpdate.
    var editState by mutableStateOf(EditState())

    // Filled by the second init block from the image table.
    val bottomSheetUiState = mutableStateOf(PromptHistorySheetState())

    /** The privacy dialog shows until the policy was accepted ("AppPrivacyPolicy"). */
    val privacyState = mutableStateOf(
        PrivacyState(isPrivacyDialogVisible = !pref.sharedPreferences.getBoolean("AppPrivacyPolicy", false))
    )

    val galleryFolderState = MutableStateFlow(GalleryFolderState())

    /** What the text-to-image home shows, read from the generation state. */
    val homeUiState: StateFlow<HomeUiState> = _generationState
        .map { it.toHomeUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, _generationState.value.toHomeUiState())

    val inspirations: List<Inspiration> get() = generationFlow.value.inspirations

    /** The prompt as the results screen edits it. */
    var promptState: String
        get() = generationFlow.value.prompt
        set(value) = _generationState.update { it.copy(prompt = value) }

    /** The collection the next images join. */
    var generalSelectionState: Int
        get() = generationFlow.value.selectedIndex
        set(value) = _generationState.update { it.copy(selectedIndex = value) }

    /** The seed of the next run (set from a history item, or drawn for generate more). */
    var nextSeed: Number?
        get() = generationFlow.value.seed
        set(value) = _generationState.update { it.copy(seed = value?.toLong()) }

    // Maps the generation state to the home screen's state. The style index is turned back into an
    // id, or 0 when no style has that index. The prompt limit is 500 for free users and 700
    // otherwise. Progress becomes a fraction, so a progress of 40 shows as 0.4. Tags show whenever
    // any are selected.
    private fun GenerationState.toHomeUiState() = HomeUiState(
        prompt = prompt,
        negativePrompt = negativePrompt,
        bannedWords = bannedWords,
        selectedTags = selectedTags,
        styles = styles,
        selectedStyleId = styles.firstOrNull { it.index == selectedStyleIndex }?.id ?: 0,
        maxPrompt = if (isFree) 500 else 700,
        aspectRatios = aspectRatios,
        models = models,
        selectedModel = model,
        fraction = progress / 100f,
        showLoading = captionsGenerating.first,
        showTags = selectedTags.isNotEmpty(),
        seed = seed,
        scale = scale,
        steps = steps,
        isHighResEnabled = isHighResEnabled,
        selectedAspectRatio = selectedModeIndex,
    )

    // Kotlin runs init blocks and property initializers in source order, so this one runs after
    // every property above it exists. It uses collect rather than collectLatest, so each emission
    // is fully mapped before the next one.
    init {
        // The history sheet lists the saved prompts, newest first, and follows the table.
        viewModelScope.launch {
            // A row with no date gets an empty date text, while its raw date and time are still
            // passed through.
            userSession.database.imageDao().observeNewestFirst().collect { rows ->
                bottomSheetUiState.value = PromptHistorySheetState(
                    rows.map { row ->
                        PromptHistoryModel(
                            row.prompt,
                            row.negativePrompt,
                            row.localDate?.format(HISTORY_DATE) ?: "",
                            row.localDate,
                            row.localTime,
                        )
                    }
                )
            }
        }
    }

    fun currentPrivacyState(): PrivacyState = privacyState.value

    // currentKey is set even when groupIndex is out of range; only an existing group gets the new
    // image index and the key's captionIndex as its file index.
    fun selectImage(key: ImageKey) {
        currentKey.value = key
        selectedImages.getOrNull(key.groupIndex)?.let { group ->
            selectedImages[key.groupIndex] = group.copy(selectedImageIndex = key.imageIndex, selectedFileIndex = key.captionIndex)
        }
    }

    // The name overload passes null when no model has that name, which clears the selected model.
    fun selectModel(model: Model?) {
        _generationState.update { it.copy(model = model) }
    }

    /** Picks a model by its name, as the home model sheet lists them. */
    fun selectModel(name: String) = selectModel(generationFlow.value.models.firstOrNull { it.name == name })

    fun updateNegativePrompt(negativePrompt: String) {
        _generationState.update { it.copy(negativePrompt = negativePrompt) }
    }

    /** Removes a prompt from the prompt history. */
    fun deletePrompt(prompt: PromptHistoryModel) {
        // Runs on IO; the prompt-history flow then picks up the change in the table.
        viewModelScope.launch(Dispatchers.IO) { deletePromptEntry(this@SingleSharedViewModel, prompt) }
    }

    suspend fun textToImageModels(): List<Model> = getTextToImageModels()

    suspend fun remixModels(): List<Model> = getImageRemixModels()

    suspend fun collectPromptFlow() = observeSuggestions()

    /** Re-reads the flags that follow the preferences. */
    fun refreshSettings(preferences: Preferences) {
        // Uses the passed preferences rather than pref, and updates only the pro flag.
        uiState.update { it.copy(isPro = preferences.isReviewShown()) }
    }

    /**
     * Text-to-image into a collection: append makes a new one, else the images join the one at
     * index. onProgress hears the progress, onImage gets each image made.
     */
    suspend fun generate(
        append: Boolean,
        index: Int,
        getCaptions: Boolean,
        onProgress: suspend (Int) -> Unit,
        onImage: suspend (Bitmap) -> Unit,
    ) {
        // append is passed as newCollection and getCaptions as showAd. onProgress(0) is called
        // just before the request, and onProgress(100) only after every image of a successful run
        // has gone to onImage. Runs that fail, are rejected or come back empty never report 100.
        generate(
            newCollection = append,
            collectionIndex = index,
            showAd = getCaptions,
            action = {
                onProgress(0)
                generateImageFromPromptUsecase(promptForGeneration(append, index))
            },
            onSuccess = { group ->
                (group as ImageGroup).images.forEach { onImage(it.bitmap) }
                onProgress(100)
            },
        )
    }

    // Delegates to RunImageJob with this view model and the same collection arguments.
    suspend fun runImageJob(append: Boolean, index: Int, getCaptions: Boolean) =
        RunImageJob(this, append, index, getCaptions)

    /** In-painting run: saveImage makes the request, onAddBitmap shows each image made. */
    suspend fun processBatch(
        isCollection: Boolean,
        selectedIndex: Int,
        refresh: Boolean,
        saveImage: suspend () -> Any?,
        onAddBitmap: suspend (Bitmap) -> Unit,
    ) {
        // Any exception thrown by saveImage, or a return value that is not a GenerationResult,
        // becomes a FailureResult, so the error dialog shows instead of the coroutine failing.
        generate(
            newCollection = isCollection,
            collectionIndex = selectedIndex,
            showAd = refresh,
            // The request needs an image and a mask: without them nothing is sent.
            action = { runCatching { saveImage() as GenerationResult }.getOrElse { FailureResult(it) } },
            onSuccess = { group -> (group as ImageGroup).images.forEach { onAddBitmap(it.bitmap) } },
        )
    }

    // Builds SaveImageLambda for this view model and invokes it at once.
    suspend fun saveImageLambda(useCurrent: Boolean, position: Int): Any? =
        SaveImageLambda(this, useCurrent, position)()

    /** A run that is not started from a prompt (enhance): one at a time, no ad. */
    suspend fun runGeneration(
        prepareRequest: suspend () -> GenerationResult,
        onReceiveResponse: suspend (Bitmap) -> Unit,
    ) {
        // Passes through the same one-at-a-time flag as image runs. A successful result's data
        // must be a Bitmap for onReceiveResponse.
        generate(
            fromPrompt = false,
            showAd = false,
            action = prepareRequest,
            onSuccess = { bitmap -> onReceiveResponse(bitmap as Bitmap) },
        )
    }

    /** Runs action; a failure other than cancellation goes to onError. */
    suspend fun executeRequest(action: suspend () -> Unit, onError: suspend (Throwable) -> Unit) {
        // CancellationException is rethrown so that cancelling the coroutine still stops it. Other
        // Exceptions go to onError, while Errors that are not Exceptions propagate.
        try {
            action()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e)
        }
    }

    /** Enhance/upscale the image at key (results screen). */
    suspend fun enhanceImage(key: ImageKey) = launchLoadContentCoroutine(this, key)

    /**
     * A variation of the image at key, made with its collection's prompt and its own seed: it joins
     * the image's variations (GenerateVariateSuccess).
     */
    suspend fun generateVariation(key: ImageKey) {
        // The collection is read with collectionIndex and the image with imageIndex. Both lookups
        // throw when out of range.
        val collection = selectedImages[key.collectionIndex]
        val image = collection.images[key.imageIndex].bitmap
        // Starts from promptForGeneration for the existing collection, then replaces the prompt
        // with the collection's and the seed with the image's own. Settings other than these two
        // come from the current generation state.
        val params = promptForGeneration(false, key.collectionIndex).copy(prompt = collection.prompt, seed = collection.images[key.imageIndex].seed)
        generate(
            fromPrompt = false,
            showAd = false,
            action = { generateVariationUseCase(image, params) },
            onSuccess = { bitmap -> processBitmapCoroutine(key, bitmap as Bitmap) },
        )
    }

    // Builds EmitResultLambda for this key and invokes it at once.
    suspend fun emitResult(key: ImageKey) = EmitResultLambda(this, key)()

    suspend fun emitEvent(key: ImageKey) = emitEventJob(this, key)

    suspend fun emitNavigation(key: ImageKey) = emitNavigationJob(this, key)

    // Builds EmitResetSizeLambda for this key and invokes it at once.
    suspend fun updateSize(key: ImageKey) = EmitResetSizeLambda(this, key)()

    /** The image at key has no variations left. */
    fun removeVariations(key: ImageKey) {
        // Replaces the image with a copy whose captioned is false, in place in the group's images
        // list.
        val images = selectedImages[key.groupIndex].images
        images[key.imageIndex] = images[key.imageIndex].copy(captioned = false)
    }

    suspend fun resetState() = ResetStateCoroutine(this)

    suspend fun resetError() = resetErrorCoroutine()

    suspend fun clearEditedState() {
        editState = EditState()
    }

    fun consumeEditUpdate() {
        editState = editState.copy(isUpdated = false)
    }

    // Converts the index to Float and runs the same job as updateScaleValue, so selectScale(3)
    // does the same as updateScaleValue(3f).
    suspend fun selectScale(index: Int) = updateScaleJob(this, index.toFloat())

    suspend fun updateScale(scale: Float) = UpdateScaleLambda(this, scale)()

    suspend fun updateScaleValue(value: Float) = updateScaleJob(this, value)

    suspend fun setScale(scale: Float) = SetScaleJob(this, scale)

    // The stored percentage is shown by the home screen as progress divided by 100.
    suspend fun setProgress(progress: Int) {
        _generationState.update { it.copy(progress = progress) }
    }

    /** Picks the mode of a result being edited. */
    fun selectMode(mode: Int) = selectIndex(mode)

    suspend fun updateImageState(
        sourceImage: Bitmap?,
        resultImage: Bitmap?,
        imagePath: String?,
        maskPath: String?,
    ) {
        _generationState.update {
            it.copy(image = sourceImage, entry = resultImage, imagePath = imagePath, maskPath = maskPath)
        }
    }

    /**
     * Loads the picked image and its mask files of remix / in-painting; ""
     * clears one. The in-painting request takes them from the generation state.
     */
    fun loadInputImages(imagePath: String, maskPath: String) {
        // BitmapLoader runs first with this coroutine's scope, and it fills uiState. Only after it
        // returns are the primary and secondary bitmaps and paths copied into the generation
        // state, so the state holds whatever the loader left in uiState.
        viewModelScope.launch(Dispatchers.IO) {
            BitmapLoader(imagePath, this@SingleSharedViewModel, maskPath)(this)
            val loaded = uiState.value
            _generationState.update {
                it.copy(
                    preview = loaded.primaryBitmap,
                    previewUrl = loaded.primaryPath,
                    mask = loaded.secondaryBitmap,
                    maskUrl = loaded.secondaryPath,
                )
            }
        }
    }

    /** Clears the picked input images of a tool. */
    fun resetTool(tool: Any?) {
        // The tool argument is not read. Previews, mask and both images are cleared in the
        // generation state.
        loadInputImages("", "")
        _generationState.update { it.copy(image = null, entry = null, preview = null, mask = null) }
    }

    fun setLoading(loading: Boolean) {
        uiState.update { it.copy(isLoading = loading) }
    }

    fun resetUiState() = refreshUiState()

    fun updateScreen(screen: Any?) {
        currentScreen.value = screen
    }

    fun refreshScreen(screen: Any?) = updateScreen(screen)

    fun navigateToResults(screen: Any?) = updateScreen(screen)

    /** The image at the selection becomes the current one. */
    suspend fun processSelection(selection: SelectionPosition) {
        // Builds an ImageKey from the two selection positions and makes it current through
        // selectImage.
        selectImage(ImageKey(selection.selectedModelKey, selection.selectedPage))
    }

    /** The current image was replaced by the inappropriate-content placeholder. */
    suspend fun onInappropriateImage() {
        // The event carries the current key, so collectors know which image was replaced.
        events.emit(AcknowledgeImageRemove(currentKey.value))
    }

    /**
     * Stores what was edited on the result sheet, so the regenerate uses it: a prompt text, or the
     * edited result settings with their input image and mask.
     */
    fun updateContent(content: Any?) {
        // A String replaces only the prompt. For an EditedResult, each field written with ?: keeps
        // its current value when the edit's value is null, and the other fields are copied as they
        // come. A style also sets selectedStyleIndex. Any other type is ignored.
        when (content) {
            is String -> _generationState.update { it.copy(prompt = content) }
            is EditedResult -> {
                _generationState.update {
                    it.copy(
                        prompt = content.prompt,
                        negativePrompt = content.negativePrompt,
                        seed = content.seed,
                        scale = content.scale,
                        strength = content.imageStrength,
                        steps = content.steps ?: it.steps,
                        clipSkip = content.clipSkip ?: it.clipSkip,
                        sampler = content.sampler ?: it.sampler,
                        inpaint = content.inpaint,
                        style = content.style ?: it.style,
                        selectedStyleIndex = content.style?.index ?: it.selectedStyleIndex,
                        model = content.model ?: it.model,
                        tags = content.tags,
                        preview = content.bitmap ?: it.preview,
                        previewUrl = content.imagePath ?: it.previewUrl,
                        mask = content.maskBitmap ?: it.mask,
                        maskUrl = content.maskPath ?: it.maskUrl,
                    )
                }
                // Mirrors the edited input image and mask into uiState, so the picked-image views
                // and the generation state agree.
                uiState.update {
                    it.copy(
                        primaryBitmap = content.bitmap ?: it.primaryBitmap,
                        primaryPath = content.imagePath ?: it.primaryPath,
                        secondaryBitmap = content.maskBitmap ?: it.secondaryBitmap,
                        secondaryPath = content.maskPath ?: it.secondaryPath,
                    )
                }
            }
        }
    }

    /** Saves one result image into the app's gallery folder. */
    suspend fun saveImage(title: String, prompt: String, seed: Int?, bitmap: Bitmap): Uri =
        imageSaver.saveImage("Imagine", listOf(title.ifBlank { "Imagine" }, seed ?: 0).joinToString("_"), bitmap)

    // Stores the folder id and uses the folder name as the title.
    fun selectFolder(folderName: String, id: Long?) {
        _generationState.update { it.copy(selectedFolderId = id, title = folderName) }
    }

    /** Saves the selected image (0), its collection (1) or every collection (2) into a gallery folder. */
    fun saveToFolder(folderName: String, saveMode: Int) {
        // Mode 0 takes the current image, or nothing when the key points outside the results. Mode
        // 1 takes the current collection's images, or nothing. Any other value takes every image
        // of every collection. Example: saveMode 1 with groupIndex 2 and three collections saves
        // only the images of the third one.
        val key = currentKey.value
        val images = when (saveMode) {
            0 -> listOfNotNull(selectedImages.getOrNull(key.groupIndex)?.images?.getOrNull(key.imageIndex))
            1 -> selectedImages.getOrNull(key.groupIndex)?.images?.toList().orEmpty()
            else -> selectedImages.flatMap { it.images }
        }
        // The entry is added at once with the currently selected folder id, while the folder
        // itself is created later in a coroutine.
        imageSaver.folders.add(FolderEntry(images, generationFlow.value.selectedFolderId))
        viewModelScope.launch { imageSaver.createFolder(folderName) }
    }

    private companion object {
        /**
         * ofPattern uses the default locale, so month abbreviations follow the device language.
         */
        val HISTORY_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
    }
}
