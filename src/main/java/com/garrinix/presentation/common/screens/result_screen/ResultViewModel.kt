/*
 * Drives the result screen: the screen sends every interaction to onEvent, which either changes
 * Compose-backed state directly or emits a one-shot event on a shared flow that the screen
 * collects and acts on. It keeps four kinds of state: the screen flags in uiState, the save-format
 * selection in a StateFlow, the current image result, and the visibility of the sheets and
 * paywall. The init block loads the save formats and selects the first one, and it clears the
 * loading flag each time a result arrives. Gated actions record an analytics triple before they
 * wait on a premium check or ad, so that a later TriggerEvent can replay the action that was
 * pending. Saving writes bitmaps in the selected format and reports the first saved image, or an
 * error, on the same event flow.
 */
package com.garrinix.presentation.common.screens.result_screen

import app.ads.AppLovinHolder
import app.ads.FacebookNetworkManager
import app.ads.RewardedAdManager
import analytics.Analytics
import analytics.TrackingEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.AdConfig
import dialog.PromotionDefaults
import dialog.ResultPlaceholder
import event.ActionEvent
import event.AnalyticsEvent
import event.BulkSaveCheckEvent
import event.BulkSaveProgressEvent
import event.ClearEvent
import event.EnhanceImageEvent
import event.ErrorEvent
import event.FeedbackEvent
import event.FeedbackVisibilityEvent
import event.GenerateMoreEvent
import event.ImageActionEvent
import event.ImageLoadEvent
import event.IsBusyEvent
import event.LoadingEvent
import event.ReloadEvent
import event.ResultActionEvent
import event.ResultCloseEvent
import event.ResultDeleteEvent
import event.ResultEvent
import event.ResultRetryEvent
import event.ResultSaveEvent
import event.ResultStateEvent
import event.ResultUiState
import event.ResultUiStateUpdate
import event.SaveStartEvent
import event.SetAnalyticsEvent
import event.ShowDialogEvent
import event.StartBulkSaveEvent
import event.TemplateLoadEvent
import event.TriggerEvent
import app.gallery.ExportConfig
import app.gallery.SaveWatermarkedBitmap
import app.imagine.result.BulkSaveDisclaimerEvent
import app.imagine.result.ObserveItemsCoroutine
import app.imagine.result.ResultClickEvent
import app.imagine.result.SelectImageIndexEmitter
import app.imagine.result.ShowLoading
import app.imagine.result.EmitFailureJob
import app.remoteconfig.RemoteConfigProvider
import android.graphics.Bitmap
import dagger.hilt.android.lifecycle.HiltViewModel
import events.AdvancedSheetEvent
import events.DismissEvent
import events.EnhanceSheetEvent
import events.EnhanceSheetOpenEvent
import events.MoreSheetEvent
import events.MoreSheetOpenEvent
import events.PaywallEvent
import events.ProcessingEvent
import events.ResetEvent
import events.SaveImageEvent
import events.ShowAdEvent
import events.ShowNativeAdEvent
import javax.inject.Inject
import paywall.Paywall
import resultevents.CloseRemixSheet
import resultevents.RemixFromEditor
import resultevents.RemixFromGallery
import resultmodel.EditStartEvent
import timber.log.Timber
import com.garrinix.presentation.common.screens.result_screen.ResultEvent as ScreenEvent
import state.ResultEvent as StateEvent
import imaging.ImageSizeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import result.ResultScreenState
import result.ResultViewState
import selection.SelectableItem
import usecase.RemoteConfig
import usecase.SaveImageTypesProvider

/**
 * Hilt supplies every constructor dependency; the ad managers and analytics are public so the
 * screen's dispatchers can reach them through the view model.
 */
@HiltViewModel
class ResultViewModel @Inject constructor(
    private val exportConfig: ExportConfig,
    val applovinManager: AppLovinHolder,
    val googleManager: RewardedAdManager,
    val facebookNetworkManager: FacebookNetworkManager,
   val  subscriptionListener : AdConfig,
    val analytics: Analytics,
     val pref: PreferenceStore,
    private val getSaveImageTypes: SaveImageTypesProvider,
    val imageHelper: RemoteConfig
) : ViewModel() {


    // One-time events
private val _events = MutableSharedFlow<ResultEvent>()
/**
 * Events go on a plain MutableSharedFlow with no replay and no buffer, so emit suspends until
 * every current collector takes the event, and an event emitted while nothing collects is dropped.
 */
val events: MutableSharedFlow<ResultEvent> = _events

/** The same flow, under the name the screen's emitters use. */
val eventFlow: MutableSharedFlow<ResultEvent> get() = _events




    /**
     * Held in Compose state, so composition that reads uiState recomposes on each change; every
     * update replaces the whole value with a copy of the current one.
     */
    private val _uiState = mutableStateOf(
        ResultScreenState(
            false, false, false, false, false, PromotionDefaults, "", false,
            false, false, false, true, ImageSizeHelper()
        )
    )
    /**
     * The first element is the key TriggerEvent matches to choose which action to replay; the
     * second and third are handed out through adEvents as success and failure prefixes. The
     * default key replays TriggerEvent itself.
     */
    private var analyticsEvent = Triple(
        "Hs_Generate_Image",
        "RS_Generate_Ad_Try_Success_On_",
        "RS_Generate_Ad_Try_Failed_On_"
    )

    // Long-lived screen state
    private val _selection = MutableStateFlow(ResultViewState(false, emptyList(), SelectableItem()))
    /**
     * The read-only view of the format list and the chosen item; selectItem and the init block
     * write to it through _selection.
     */
    val selectionFlow: StateFlow<ResultViewState> = _selection

    /** The save-format selection, writable (selection mode, restored format). */
    val selectionState: MutableStateFlow<ResultViewState> get() = _selection



    // Remote config
    val showSaveDialog: Boolean =
        kd.RemoteConfigProvider.getInstance().getBoolean("save_dialog")

    // Image result field
    private val _imageResult = mutableStateOf<ResultUiState?>(null)
    /**
     * Stays null until a ResultUiStateUpdate arrives; the init block watches it to end loading.
     */
    val imageResultState: State<ResultUiState?> = _imageResult

    /** The same result state, writable (the in-painting image and mask coming back from masking). */
    val imageResult: MutableState<ResultUiState?> get() = _imageResult

    /**
     * All three coroutines start in order on viewModelScope and are cancelled when the view model
     * is cleared.
     */
    init {


        viewModelScope.launch {
            // The provider is called as a function; its result fills the format list that the
            // third coroutine waits for.
            val types = getSaveImageTypes()
            _selection.update { it.copy(items = types) }
        }
        viewModelScope.launch {
            // snapshotFlow emits each new value of the Compose state, and filterNotNull skips the
            // initial null, so only a real result turns isLoading off, once per new result.
            snapshotFlow { _imageResult.value }.filterNotNull().collect {
                _uiState.value = uiState.copy(isLoading = false)
            }
        }
        viewModelScope.launch {
            // first suspends until the loader above has filled the list, then marks the first
            // format as the default; while the list stays empty this coroutine waits and the
            // observer below never starts.
            _selection.first { it.items.isNotEmpty() }.items.firstOrNull()?.let { selectItem(it) }
            // Then the format chosen in Image Settings, now and whenever it changes.
            ObserveItemsCoroutine(this@ResultViewModel)()
        }

    }

    /** Entry point for UI interactions */
    fun onEvent(event: ResultEvent) {
        // Flag changes apply synchronously on the caller's thread, while emits run in launched
        // coroutines because emit suspends; any event type not listed falls through to else and is
        // ignored.
        when (event) {
            is ResultStateEvent -> _uiState.value = uiState.copy(isEnabled = event.value)
            is ResultRetryEvent -> viewModelScope.launch { _events.emit(ResultRetryEvent) }
            is ResultCloseEvent -> viewModelScope.launch { _events.emit(ResultCloseEvent) }
            is ResultActionEvent -> viewModelScope.launch {
                _events.emit(event)
            }

            is ResultSaveEvent -> viewModelScope.launch { startBulkSave() }
            is ResultDeleteEvent -> viewModelScope.launch { _events.emit(ResultDeleteEvent) }
            is FeedbackEvent -> viewModelScope.launch { _events.emit(event) }
            is StartBulkSaveEvent -> viewModelScope.launch { setProcessing(true) }
            is SaveStartEvent -> viewModelScope.launch { _events.emit(SaveStartEvent) }
            is ImageActionEvent -> {
                // Premium users start processing and the screen performs the action; everyone else
                // gets the placeholder dialog instead.
                if (pref.isPremium()) {
                    viewModelScope.launch {
                        setProcessing(true)
                        _events.emit(ImageActionEvent)
                    }
                } else {
                    _uiState.value = uiState.copy(dialogItem = ResultPlaceholder)
                }

            }

            is GenerateMoreEvent -> {
                // The key is recorded before the premium check, so if a non-premium user later
                // completes the gate, TriggerEvent finds "Rs_Gen_More_Image" and emits
                // GenerateMoreEvent.
                onEvent(
                    SetAnalyticsEvent(
                        Triple(
                            "Rs_Gen_More_Image",
                            "RS_G_More_Ad_Try_Suces_On_",
                            "RS_G_More_Ad_Try_Fail_On_"
                        )
                    )
                )
                if (pref.isPremium()) {
                    // Clears isBusy before the screen starts generating more.
                    _uiState.value = uiState.copy(isBusy = false)
                    viewModelScope.launch { _events.emit(GenerateMoreEvent) }
                } else {
                    _uiState.value = uiState.copy(dialogItem = ResultPlaceholder)
                }
            }

            is EnhanceImageEvent -> {
                // Unlike image actions, enhance emits without a premium check; its key makes a
                // later TriggerEvent only turn processing off.
                onEvent(
                    SetAnalyticsEvent(
                        Triple(
                            "Rs_Enhance_Image",
                            "RS_Enhance_Ad_Try_Suces_On_",
                            "RS_Enhance_Ad_Try_Fail_On_"
                        )
                    )
                )
                // Hides the feedback prompt while the enhance runs.
                _uiState.value = uiState.copy(isFeedbackVisible = false)
                viewModelScope.launch { _events.emit(EnhanceImageEvent) }

            }

            is SetAnalyticsEvent -> analyticsEvent = event.value
            is ImageLoadEvent -> viewModelScope.launch(Dispatchers.IO) { _events.emit(ImageLoadEvent) }

            is TemplateLoadEvent -> viewModelScope.launch(Dispatchers.IO) { _events.emit(TemplateLoadEvent) }
            is AnalyticsEvent -> analytics.logEvent(TrackingEvent(event.value))
            is ShowDialogEvent -> {
                // Timber.tag applies only to the next log call on this thread, which is the one
                // below.
                Timber.tag("ShowDialogBlock")
                Timber.d("")
                _uiState.value = uiState.copy(dialogItem = event.value)
            }

            is ActionEvent -> viewModelScope.launch { _events.emit(event) }
            is ClearEvent -> viewModelScope.launch { _events.emit(ClearEvent) }
            is ReloadEvent -> viewModelScope.launch { _events.emit(ReloadEvent) }
            is TriggerEvent -> when (analyticsEvent.first) {
                "Hs_Generate_Image" -> viewModelScope.launch { _events.emit(TriggerEvent) }
                "Rs_Edit_Image" -> viewModelScope.launch { _events.emit(ImageActionEvent) }
                "Rs_Generate_Variate" -> viewModelScope.launch { _events.emit(ResultRetryEvent) }
                "Rs_Gen_More_Image" -> viewModelScope.launch { _events.emit(GenerateMoreEvent) }
                "Rs_Enhance_Image" -> viewModelScope.launch { setProcessing(false) }
            }

            is BulkSaveCheckEvent -> {

                // The disclaimer shows only until the "BulkSaveDisclaimer" preference is true;
                // when the key is missing it defaults to false, so a first-time bulk save shows
                // the disclaimer instead of saving.
                val isSaved =
                    pref.sharedPreferences.getBoolean("BulkSaveDisclaimer", false)
                if (isSaved) {
                    startBulkSave()
                } else {
                    _uiState.value = uiState.copy(isBulkSaveDisclaimerVisible = true)

                }
            }

            is BulkSaveProgressEvent -> _uiState.value = uiState.copy(isBulkSaving = event.value)
            is ErrorEvent -> viewModelScope.launch { _events.emit(event) }
            is IsBusyEvent -> _uiState.value = uiState.copy(isBusy = event.value)
            is LoadingEvent -> _uiState.value = uiState.copy(isLoading = event.value)
            is FeedbackVisibilityEvent -> _uiState.value = uiState.copy(isFeedbackVisible = event.value)
            is ResultUiStateUpdate -> {
                // Stores the new result; the init collector sees the change and clears isLoading.
                Timber.tag("jordan")
                event.value.images.size
                Timber.d("")
                _imageResult.value = event.value


            }

            is ShowLoading -> _uiState.value = uiState.copy(showLoadingOverlay = event.isLoading)
            is BulkSaveDisclaimerEvent -> _uiState.value = uiState.copy(isBulkSaveDisclaimerVisible = event.show)
            is ProcessingEvent -> setProcessing(event.value)
            is DismissEvent -> _uiState.value = uiState.copy(dialogItem = PromotionDefaults)
            is PaywallEvent -> {
                // The paywall covers whatever sheet opened it.
                closeSheets()
                // Sheets close first so that only the paywall is visible; closePaywall clears it
                // again.
                paywall = event.paywall
            }
            is EditStartEvent -> showEditSheet = true
            is AdvancedSheetEvent -> {
                // The advanced settings open from the edit sheet; closing them goes back to it.
                showEditSheet = !event.value
                // The two sheets swap: opening advanced (true) hides the edit sheet, and closing
                // it (false) shows the edit sheet again.
                showAdvancedSheet = event.value
            }
            is MoreSheetEvent -> showMoreSheet = event.value
            is EnhanceSheetEvent -> showEnhanceSheet = event.value
            // The sheets' main buttons: the action runs after a rewarded ad.
            is MoreSheetOpenEvent -> {
                // The sheet closes before the reward event is emitted, so the ad does not appear
                // over it.
                showMoreSheet = false
                viewModelScope.launch { _events.emit(ResultClickEvent.GenerateMoreReward(true)) }
            }
            is EnhanceSheetOpenEvent -> {
                showEnhanceSheet = false
                viewModelScope.launch { _events.emit(ResultClickEvent.EnhanceReward(true)) }
            }
            is ResetEvent -> viewModelScope.launch { _events.emit(ResultClickEvent.ResetError) }
            is ScreenEvent.Share -> viewModelScope.launch { _events.emit(event) }
            is ScreenEvent.ShareBitmap -> viewModelScope.launch { _events.emit(event) }
            is ScreenEvent.ShowEditAd -> {
                // Regenerating after an edit waits for the same premium check (or ad) as an image
                // action, logged under the edit key.
                onEvent(SetAnalyticsEvent(event.value))
                // Goes through the normal image-action path, so the premium check and the
                // TriggerEvent replay both use the edit key set just above.
                onEvent(ImageActionEvent)
            }
            is ScreenEvent.Reset -> {
                // Only the edit and advanced sheets close; the more and enhance sheets and the
                // paywall keep their state.
                showEditSheet = false
                showAdvancedSheet = false
            }
            is ScreenEvent.SelectIndex -> viewModelScope.launch { SelectImageIndexEmitter(event, this@ResultViewModel).emit() }
            is StateEvent.Failure -> viewModelScope.launch(block = EmitFailureJob(event, this))
            is RemixFromEditor -> viewModelScope.launch { _events.emit(ResultClickEvent.InPaintingResults) }
            is RemixFromGallery -> viewModelScope.launch { _events.emit(ResultClickEvent.PhotoLabGallery) }
            is CloseRemixSheet -> closeSheets()
            is SaveImageEvent -> event.image?.let { saveImages(listOf(it)) }
            is ShowAdEvent -> viewModelScope.launch { _events.emit(event) }
            is ShowNativeAdEvent -> analytics.logEvent(TrackingEvent(event.name))
            else -> Unit

        }
    }

    // Convenience accessor
    var uiState: ResultScreenState
        get() = _uiState.value
        set(value) {
            // Writing here has the same effect as writing _uiState, so callers outside this class
            // can replace the whole screen state.
            _uiState.value = value
        }

    /** The prefixes of the events logged when the rewarded ad of the pending action completes or fails. */
    val adEvents: AdEvents get() = AdEvents(analyticsEvent.second, analyticsEvent.third)

    /** The store of settings, under the name the dispatchers use. */
    val preferences: PreferenceStore get() = pref

    /** The subscription check, under the names the dispatchers and the edit sheet use. */
    val billing: AdConfig get() = subscriptionListener
    /**
     * Both names return the same AdConfig instance that was injected as subscriptionListener.
     */
    val billingRepository: AdConfig get() = subscriptionListener

    /** Whether a full-screen native ad may be shown before a save (remote config). */
    val nativeAdEnabled: Boolean =
        RemoteConfigProvider.getInstance().getBoolean("native_ad_enabled")

    // Sheets and the paywall shown over the results.
    var showEditSheet by mutableStateOf(false)
        /**
         * The sheet flags can change only inside this class, so the UI opens and closes sheets by
         * sending events.
         */
        private set
    var showAdvancedSheet by mutableStateOf(false)
        private set
    var showMoreSheet by mutableStateOf(false)
        private set
    var showEnhanceSheet by mutableStateOf(false)
        private set
    var paywall by mutableStateOf<Paywall?>(null)
        private set

    /** Set by the save sheet: what the next save covers. */
    var pendingDownload by mutableStateOf<Any?>(null)

    /**
     * Leaves the paywall as it is; PaywallEvent calls this before it sets one.
     */
    fun closeSheets() {
        showEditSheet = false
        showAdvancedSheet = false
        showMoreSheet = false
        showEnhanceSheet = false
    }

    /**
     * Null means no paywall is shown.
     */
    fun closePaywall() {
        paywall = null
    }

    /**
     * Saves each image to the gallery in the selected format; free users get the watermark. The
     * first saved image's uri goes to the Saved screen.
     */
    fun saveImages(images: List<Bitmap>) {
        // The bulk-saving flag stays on for the whole loop and goes off before the outcome is
        // emitted.
        viewModelScope.launch {
            onEvent(BulkSaveProgressEvent(true))
            // The format is read once, so a change in selection during the loop does not affect
            // the remaining images.
            val format = selectionFlow.value.selectedItem.mimeType
            var firstUri: String? = null
            for (image in images) {
                // The watermark flag is the inverse of premium status, read again for each image;
                // a failed save does not stop the loop.
                val (saved, uri) = SaveWatermarkedBitmap(format, exportConfig, image, !pref.isPremium(), "").save()
                // Only the first successful uri is kept: with three images where the first fails
                // and the other two succeed, the second image's uri is the one reported.
                if (saved && uri != null && firstUri == null) firstUri = uri.toString()
            }
            onEvent(BulkSaveProgressEvent(false))
            // A null here means no image was saved, which includes an empty list, and that case
            // becomes an ErrorEvent.
            if (firstUri != null) {
                _events.emit(ResultClickEvent.Save(app.gallery.GalleryPaths.encode(firstUri)))
            } else {
                _events.emit(ErrorEvent(IllegalStateException("Saving failed")))
            }
        }
    }

    /**
     * Only announces the save; the screen does the saving when it receives StartBulkSaveEvent.
     */
    fun startBulkSave() {
        viewModelScope.launch { _events.emit(StartBulkSaveEvent) }
    }


    fun refreshResults()
    {
        // The screen reloads the results when it receives ReloadEvent.
        viewModelScope.launch { _events.emit(ReloadEvent) }


    }

    fun runPendingTask() {
        // Flips the current processing flag: true becomes false and false becomes true.
        viewModelScope.launch { setProcessing(!uiState.isProcessing) }

    }


    /** Updates the processing flag */
    fun setProcessing(isProcessing: Boolean) {
        // Replaces only isProcessing and keeps every other field of the current state.
        _uiState.value = uiState.copy(isProcessing = isProcessing)
    }

    /** Marks one item selected, deselects all others */
    fun selectItem(selected: SelectableItem) {
        // Items are matched by equality, so a selected item that is not in the list leaves every
        // item deselected while it still becomes selectedItem.
        val updatedItems = selectionFlow.value.items.map { item ->
            if (selected == item) item.copy(isSelected = true)
            else item.copy(isSelected = false)
        }
        // update applies the new items and selection together in one step, so collectors never see
        // the list and selectedItem out of step.
        _selection.update { old ->

            old.copy(selectedItem = selected, items = updatedItems)
        }
    }


}
