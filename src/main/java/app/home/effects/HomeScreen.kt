/*
 * Renders the text-to-image home screen and wires it to two view models. TextToImageHomeScreen
 * reads state from a shared view model, a home view model and an activity-scoped global view
 * model. It starts the one-time collectors and loaders, then passes flat values and callbacks to
 * HomeScreenContent. HomeScreenContent keeps only a prompt-history flag and a settings-sheet state
 * of its own; it shows each sheet when its flag is set and lays out a top bar over a two-column
 * grid. User actions go back as event objects through onEventTrigger, and navigation goes out
 * through topLevelEvents.
 */
package app.home.effects

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.framework.GlobalViewModel
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.R
import app.belledor.HintDialogModel
import bottomsheets.ModelsBottomSheet
import bottomsheets.PromptHistoryBottomSheet
import bottomsheets.SettingsBottomSheet
import bottomsheets.StylesBottomSheet
import bottomsheets.rememberSettingsSheetState
import common.ConfirmDialog
import common.GenieBottomSheet
import common.WarningDialog
import dialogs.ConfirmDialogState
import dialogs.InfoDialogState
import dialogs.InspirationDialogState
import dialogs.WarningDialogState
import dialogs.DialogType
import dialogs.PremiumDialog
import ai.vyro.premium.ui.PaywallDialog
import result.TextToImageResult
import routes.NavigationRoute
import model.Model as GenerationModel
import model.Inspiration
import models.ImageSizeHelper as PremiumFeatures
import model.Style
import info.InfoDialog
import inspiration.InspirationDialog
import loading.PrivacyPolicyDialog
import navigation.NavigateToEditor
import app.presentation.advanced.AdvancedSettings as AdvancedSettingsState
import bottomsheets.PromptHistorySheetState as BottomSheetUiState
import tags.TagsBottomSheet
import tagselection.TagSelectionBottomSheet
import theme.appColors
import app.state.BottomSheetState as TopBarState
import utils.findActivity
import app.sharedviewmodel.tasks.DefaultModelLoader
import screens.TextToImageType

/**
 * Everything except showPromptHistory comes from parameters, so the caller owns the screen state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreenContent(
    selectedItem: Style?,
    prompt: String,
    bannedWords: List<String>,
    negativePrompt: String,
    onEventTrigger: (Any) -> Unit,
    showPremium: Boolean = false,
    maxPrompt: Int,
    inspirations: List<Inspiration>,
    stylesList: List<Style>,
    aspectRatioList: List<String>,
    gridState: LazyGridState,
    advancedSettingsState: AdvancedSettingsState,
    bottomSheetUiState: BottomSheetUiState,
    promptHistoryEvents: (Any) -> Unit,
    timeoutMillis: Long?,
    fraction: Float,
    showLoading: Boolean,
    showTags: Boolean,
    showFooter: Boolean,
    topFraction: Float,
    showStyles: Boolean,
    showModels: Boolean,
    onRandomPromptGeneratorClick: () -> Unit,
    openTagsBottomSheet: () -> Unit,
    selectedTagsList: List<String>,
    genieBottomSheetState: GenieBottomSheetState,
    dismissGenieBottomSheet: () -> Unit,
    model: GenerationModel?,
    modelList: List<GenerationModel>? = null,
    onStyleSelected: () -> Unit = {},
    onModelSelected: (Any) -> Unit = {},
    onAspectSelected: (Any) -> Unit = {},
    premiumFeatures: PremiumFeatures,
    onPremiumSelected: (Any) -> Unit = {},
    seed: Long? = null,
    cfg: Float = 0f,
    steps: Float = 0f,
    highRes: Boolean = false,
    showNegativePrompt: Boolean = false,
    selectedAspectRatio: Int = 0,
    banners: List<HintDialogModel> = emptyList(),
    onCloseBanners: () -> Unit = {},
) {
    // The advanced-settings sheet dispatches nullable values; analytics events go the same way.
    val dispatch: (Any?) -> Unit = { it?.let(onEventTrigger) }
    // getOrNull means an index past the end of the list, such as 3 on a three-item list, passes
    // null to aspectRatioSize instead of throwing.
    val (ratioWidth, ratioHeight) = aspectRatioSize(aspectRatioList.getOrNull(selectedAspectRatio))
    // remember keeps this flag across recompositions, but it resets to false whenever
    // HomeScreenContent leaves the composition.
    val showPromptHistory = remember { mutableStateOf(false) }
    // Subscribers get 700 characters and everyone else 500; the same limit applies to the prompt
    // and the negative prompt and is also passed to the grid.
    val maxLimit = if (showPremium) 700 else 500
    // The prompt must be 3 to maxLimit characters inclusive, so a free user's 2-character or
    // 501-character prompt is invalid. The negative prompt has only an upper bound and may be
    // empty. Nothing is valid while loading.
    val isValidPrompt = prompt.length in 3..maxLimit &&
        negativePrompt.length <= maxLimit &&
        !showLoading
    // This is ANDed with isValidPrompt before it reaches the grid, so both must hold for the
    // grid's generate state.
    val isButtonEnabled = prompt.isNotEmpty() && !showLoading

    // Picking a style sends ImageIndexSelected first and then closes the sheet, so the selection
    // is dispatched before the sheet's flag drops. With no current style, id 0 is passed as the
    // selected id.
    if (showStyles) {
        StylesBottomSheet(
            { onEventTrigger(ToggleStylesBottomSheet(false)) },
            { onEventTrigger(SendAnalyticsEvent("Style_Search")) },
            onStyleSelected,
            selectedItem?.id ?: 0,
            stylesList,
            showPremium,
            { onEventTrigger(ImageIndexSelected(it.index)); onEventTrigger(ToggleStylesBottomSheet(false)) },
            { onPremiumSelected(it) },
        )
    }

    // The settings action closes the models sheet before opening advanced settings, so the two
    // sheets are not requested at the same time.
    if (showModels) {
        ModelsBottomSheet(
            onDismissRequest = { onEventTrigger(ToggleModelsBottomSheet(false)) },
            onModelSelected = onModelSelected,
            selectedModelId = model?.id,
            models = modelList,
            isPremium = showPremium,
            onSettingsClick = { onEventTrigger(ToggleModelsBottomSheet(false)); onEventTrigger(ToggleAdvancedSettingsBS(true)) },
        )
    }

    // This is created outside the if, so the sheet state outlives hiding and showing the sheet;
    // its currentValue is handed to ModalSheetContent.
    val settingsSheetState = rememberSettingsSheetState()
    if (advancedSettingsState.showBottomSheet) {
        SettingsBottomSheet(
            sheetState = settingsSheetState,
            onDismissRequest = { onEventTrigger(ToggleAdvancedSettingsBS(false)) },
            title = stringResource(R.string.advance_settings),
            icon = R.drawable.config_icon,
            needWatermark = false,
            hasSettings = true,
            content = {
                ModalSheetContent(
                    { onEventTrigger(ToggleAdvancedSettingsBS(false)) }, settingsSheetState.currentValue,
                    advancedSettingsState, model, true, ratioWidth, ratioHeight, negativePrompt, seed, dispatch, dispatch,
                    cfg, steps, aspectRatioList, showPremium, highRes, premiumFeatures,
                )
            },
        )
    }

    // The history sheet follows the local showPromptHistory flag, and dismissing the sheet clears the
    // flag.
    if (showPromptHistory.value) {
        // Both history callbacks go to promptHistoryEvents, so the caller tells a used history
        // entry apart from other history events by the event object.
        PromptHistoryBottomSheet(
            state = bottomSheetUiState,
            onDismissRequest = { showPromptHistory.value = false },
            onEventTrigger = promptHistoryEvents,
            useHistoryClicked = promptHistoryEvents,
        )
    }

    // The genie sheet is always composed and gets its visibility from isOpen rather than from an
    // if, unlike the other sheets.
    GenieBottomSheet(
        state = genieBottomSheetState.isOpen,
        onDismissRequest = dismissGenieBottomSheet,
    )

    // The background is drawn before fillMaxSize, and the Column fills the screen with the top bar
    // fixed above the grid.
    val containerModifier = Modifier
        .background(MaterialTheme.appColors.background).fillMaxSize()
    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
    ) {
        HomeTopBar()
        // The caller owns gridState, so the grid's scroll position lives as long as the caller's
        // remembered state and not just this grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The history click only sets the local flag, which shows PromptHistoryBottomSheet
            // above on the next recomposition.
            homeGridContent(
                prompt, negativePrompt, showNegativePrompt, maxLimit, isValidPrompt && isButtonEnabled, selectedItem, model,
                aspectRatioList, selectedAspectRatio, inspirations, onEventTrigger, onAspectSelected,
                { showPromptHistory.value = true }, onRandomPromptGeneratorClick, banners, onCloseBanners,
            )
        }
    }
}

/**
 * Both view models default to hiltViewModel, which scopes them to the nearest ViewModelStoreOwner,
 * normally the navigation destination.
 */
@Composable
fun TextToImageHomeScreen(
    sharedViewModel: SingleSharedViewModel = hiltViewModel(),
    homeViewModel: TextToImageHomeViewModel = hiltViewModel(),
    topBarState: TopBarState,
    route: String? = null,
    topLevelEvents: (Any) -> Unit,
) {
    // findActivity can return null, so the effects that need an activity check for it before
    // starting.
    val activity = findActivity(LocalContext.current)
    val coroutineScope = rememberCoroutineScope()
    // Reading .value from collectAsState recomposes the screen on each homeUiState emission.
    val homeUiState = sharedViewModel.homeUiState.collectAsState().value
    val gridState = remember { LazyGridState() }

    // Keyed on Unit, this starts once per entry into composition. collect() suspends until the
    // screen leaves, which cancels it. A destination whose route is exactly "Results" first calls
    // runGeneration and then is forwarded, so generation starts before the navigation event goes
    // out.
    LaunchedEffect(Unit) {
        // The home event loop: Generate and Cancel from the view model reach the screen here.
        if (activity != null) {
            HomeStateCollector(sharedViewModel.editState, homeViewModel, topBarState, { destination ->
                if (destination.route == "Results") sharedViewModel.runGeneration(TextToImageResult)
                topLevelEvents(destination)
            }, activity, sharedViewModel).collect()
        }
    }
    LaunchedEffect(homeViewModel.screenState.showStyles) {
    }
    // Back closes an open sheet first; otherwise it is left to the activity.
    BackHandler(enabled = homeViewModel.screenState.showStyles || homeViewModel.screenState.showModels) {
        // Both toggles are sent no matter which sheet is open; closing a sheet that is already
        // closed just sets its flag to false again.
        homeViewModel.onEvent(ToggleStylesBottomSheet(false))
        homeViewModel.onEvent(ToggleModelsBottomSheet(false))
    }

    val screenState = homeViewModel.screenState
    val tagsSheetState = sharedViewModel.tagsSheetState.collectAsState().value
    val showPrivacyDialog = homeViewModel.privacyDialogState.collectAsState()
    val genieBottomSheetState = homeViewModel.sheetVisibilityState.collectAsState().value
    val updatedEdit = sharedViewModel.editState
    val bottomSheetUiState = sharedViewModel.bottomSheetUiState.value
    val tagsBottomSheetState = homeViewModel.tagsBottomSheetState.value
    val showTagsSheet = remember {
        mutableStateOf(false)
    }

    // The privacy-policy dialog tracks the view model's privacyDialogState, which is separate from
    // homeUiState.showLoading.
    if (showPrivacyDialog.value) {
        PrivacyPolicyDialog(PromptActionCallback(homeViewModel, 6), PromptActionCallback(homeViewModel, 7), false, false)
    }

    if (showTagsSheet.value && tagsBottomSheetState.isVisible) {
        TagsBottomSheet(
            modifier = Modifier.height(271.dp).fillMaxWidth(),
            tagsBottomSheetData = tagsBottomSheetState,
            isComingFromEdit = true,
            onDismissRequest = { showTagsSheet.value = false },
        )
    }

    // This runs during composition: the screen navigates to the editor first and then consumes the
    // update, so isUpdated is cleared and later recompositions do not navigate again.
    if (updatedEdit.isUpdated) {
        topLevelEvents(NavigateToEditor)
        sharedViewModel.consumeEditUpdate()
    }

    // Tapping a tag toggles it. With ["anime"] selected, tapping "anime" gives [] and tapping
    // "city" gives ["anime", "city"]. Both the dismiss and the done callbacks just hide the sheet.
    TagSelectionBottomSheet(
        tagsSheetState, homeUiState.selectedTags, { sharedViewModel.setTagsVisible(false) },
        { tag -> sharedViewModel.setTags(if (tag in homeUiState.selectedTags) homeUiState.selectedTags - tag else homeUiState.selectedTags + tag) },
        { sharedViewModel.setTagsVisible(false) },
    )

    // Keyed on Unit, this runs once per entry, and collectResults suspends for as long as the
    // screen stays composed.
    LaunchedEffect(Unit) {
        // Free users see a rewarded ad while their images are generated.
        if (activity != null) RewardAdLauncher(sharedViewModel, homeViewModel, activity).collectResults()
    }
    // openResultScreen runs before startResultsIfEmpty, both for TextToImageResult. The default
    // model loads only when generationFlow has no model, so coming back to the screen keeps a
    // model the user already chose. The loader is invoked with this effect's coroutine scope.
    LaunchedEffect(Unit) {
        // The home lists: the text-to-image styles and models (the shared view model loads them once).
        sharedViewModel.openResultScreen(TextToImageResult)
        sharedViewModel.startResultsIfEmpty(TextToImageResult)
        // The default model of remote config, until the user picks one.
        if (sharedViewModel.generationFlow.value.model == null) DefaultModelLoader(TextToImageType, sharedViewModel)(this)
    }
    // Keyed on both view models, the router lambda keeps the same instance across recompositions,
    // so callbacks holding it stay stable.
    val onEventTrigger: (Any) -> Unit = remember(homeViewModel, sharedViewModel) { HomeEventRouter(homeViewModel, sharedViewModel) }
    // The style of the prompt generator's sample is taken once, as a pick in the styles sheet.
    val globalViewModel: GlobalViewModel = hiltViewModel(activity as ComponentActivity)
    val globalState = globalViewModel.globalState.value
    // Keyed on the global state and the styles list, this effect reruns when the styles load
    // later, so a style name set early is applied once the list holds it. It returns early when
    // the style was already applied or no style has that name. A premium style picked by a
    // non-subscriber opens the paywall instead of being selected. In both cases isApplied is set
    // to true, so the pick happens only once.
    LaunchedEffect(globalState, homeUiState.styles) {
        val style = homeUiState.styles.firstOrNull { it.name == globalState.style }
        if (globalState.isApplied || style == null) return@LaunchedEffect
        if (style.isPremium && !homeViewModel.subscriptionListener.isSubscribed()) homeViewModel.onEvent(ShowDialog(PremiumDialog)) else onEventTrigger(ImageIndexSelected(style.index))
        globalViewModel.update(isApplied = true)
    }

    // This is null when no loaded style matches selectedStyleId, for example before the styles
    // list loads.
    val currentSelectedItem = homeUiState.styles.firstOrNull { it.id == homeUiState.selectedStyleId }
    // Banners appear only while showBanners is true; closing them writes a copy with no banners
    // and isAllowDialogShow set to false. Picking a model compares the given name against
    // generationFlow's models and closes the models sheet whether or not the pick was applied. The
    // subscription state is read on every recomposition, not collected.
    HomeScreenContent(
        selectedItem = currentSelectedItem,
        prompt = homeUiState.prompt,
        bannedWords = homeUiState.bannedWords,
        negativePrompt = homeUiState.negativePrompt,
        onEventTrigger = onEventTrigger,
        showPremium = homeViewModel.subscriptionListener.isSubscribed(),
        maxPrompt = homeUiState.maxPrompt,
        inspirations = sharedViewModel.inspirations,
        stylesList = homeUiState.styles,
        aspectRatioList = homeUiState.aspectRatios,
        gridState = gridState,
        advancedSettingsState = homeViewModel.settingsFlow.value,
        bottomSheetUiState = bottomSheetUiState,
        promptHistoryEvents = { event -> PromptHistoryHandler(sharedViewModel, homeViewModel)(event) },
        timeoutMillis = homeUiState.timeoutMillis,
        fraction = homeUiState.fraction,
        showLoading = homeUiState.showLoading,
        showTags = homeUiState.showTags,
        showFooter = homeUiState.showFooter,
        topFraction = homeUiState.topFraction,
        showStyles = screenState.showStyles,
        showModels = screenState.showModels,
        onRandomPromptGeneratorClick = { topLevelEvents(NavigationRoute("PromptGenerator")) },
        openTagsBottomSheet = { sharedViewModel.setTagsVisible(true) },
        selectedTagsList = homeUiState.selectedTags,
        genieBottomSheetState = genieBottomSheetState,
        dismissGenieBottomSheet = PromptActionCallback(homeViewModel, 1),
        model = homeUiState.selectedModel,
        modelList = homeUiState.models,
        // The styles sheet's "See all": the style picker, which applies its pick and comes back.
        onStyleSelected = {
            homeViewModel.onEvent(ToggleStylesBottomSheet(false))
            topLevelEvents(NavigationRoute("SelectStyle?comingFrom=Text_to_Image_Home&selectedStyle=${homeUiState.selectedStyleId}"))
        },
        onModelSelected = { name ->
            // A premium model picked by a user who is not premium opens the paywall instead.
            val picked = sharedViewModel.generationFlow.value.models.firstOrNull { it.name == name }
            if (picked?.isPremium == true && !homeViewModel.subscriptionListener.isSubscribed()) homeViewModel.onEvent(ShowDialog(PremiumDialog))
            else sharedViewModel.selectModel(name as String)
            homeViewModel.onEvent(ToggleModelsBottomSheet(false))
        },
        onAspectSelected = { index -> onEventTrigger(SelectAspectRatio(index as Int)) },
        premiumFeatures = screenState.premiumFeatures,
        onPremiumSelected = { homeViewModel.onEvent(ShowDialog(PremiumDialog)) },
        seed = homeUiState.seed,
        cfg = homeUiState.scale,
        steps = homeUiState.steps,
        highRes = homeUiState.isHighResEnabled,
        showNegativePrompt = screenState.showNegativePrompt,
        selectedAspectRatio = homeUiState.selectedAspectRatio,
        banners = if (homeViewModel.bannersState.value.showBanners) homeViewModel.bannersState.value.banners else emptyList(),
        onCloseBanners = { homeViewModel.bannersState.value = homeViewModel.bannersState.value.copy(banners = emptyList(), isAllowDialogShow = false) },
    )

    // Only one dialog shows at a time, chosen by the type of screenState.dialog; any other value
    // draws nothing. The inspiration dialog reads sharedViewModel.inspirations at dialog.index,
    // and remixing sends RemixSelected before invoking the dismissing callback.
    when (val dialog = screenState.dialog) {
        is ConfirmDialogState -> ConfirmDialog(PromptActionCallback(homeViewModel, 2), PromptActionCallback(homeViewModel, 3))
        is InfoDialogState -> InfoDialog(onDismissRequest = PromptActionCallback(homeViewModel, 9))
        is InspirationDialogState -> InspirationDialog(
            sharedViewModel.inspirations[dialog.index],
            { onEventTrigger(RemixSelected(sharedViewModel.inspirations[dialog.index])); PromptActionCallback(homeViewModel, 3)() },
            PromptActionCallback(homeViewModel, 5),
        )
        is WarningDialogState -> WarningDialog(PromptActionCallback(homeViewModel, 8), PromptActionCallback(homeViewModel, 3))
        // Premium-only choices open the paywall instead of being applied.
        PremiumDialog, DialogType.IAP -> PaywallDialog(onDismissRequest = PromptActionCallback(homeViewModel, 3))
        else -> {}
    }
}
