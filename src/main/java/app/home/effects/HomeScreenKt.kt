package app.home.effects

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
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.R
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
import entities.GenerationModel
import entities.Inspiration
import entities.PremiumFeatures
import entities.Style
import info.InfoDialog
import inspiration.InspirationDialog
import loading.LoadingDialog
import navigation.NavigateToEditor
import settings.AdvancedSettingsState
import sheets.BottomSheetUiState
import tags.TagsBottomSheet
import tagselection.TagSelectionBottomSheet
import theme.appColors
import topbar.TopBarState
import utils.findActivity

/**
 * Everything except promptIsTyping comes from parameters, so the caller owns the screen state.
 */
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
    modelList: List<String>? = null,
    onStyleSelected: () -> Unit = {},
    onModelSelected: (Any) -> Unit = {},
    onAspectSelected: (Any) -> Unit = {},
    premiumFeatures: PremiumFeatures,
    onPremiumSelected: (Any) -> Unit = {},
) {
    val promptIsTyping = remember { mutableStateOf(false) }
    // Premium raises the character cap from 500 to 700. The maxPrompt parameter does not affect
    // this limit.
    val maxLimit = if (showPremium) 700 else 500
    // A prompt is valid at 3 to maxLimit characters inclusive, so 500 passes and 501 fails for
    // non-premium users. The negative prompt may be empty but shares the same cap, and nothing is
    // valid while loading.
    val isValidPrompt = prompt.length in 3..maxLimit &&
        negativePrompt.length <= maxLimit &&
        !showLoading
    // This is looser than isValidPrompt: a one-character prompt enables the button even though it
    // is too short to be valid.
    val isButtonEnabled = prompt.isNotEmpty() && !showLoading

    if (showStyles) {
        StylesBottomSheet(
            {},
            {},
            {},
            selectedItem?.id ?: 0,
            stylesList,
            showPremium,
            {},
            {},
        )
    }

    if (showModels) {
        ModelsBottomSheet(
            onModelSeeAllClick = {},
            onEventTrigger = {},
            model = model?.id,
            models = modelList,
            isPremium = showPremium,
            onSettingsClick = {},
        )
    }

    // This is remembered outside the visibility check, so the sheet state persists while the
    // settings sheet is hidden and shown again.
    val itemEventStateConfig = rememberSettingsSheetState()
    if (advancedSettingsState.isVisible) {
        SettingsBottomSheet(
            stateConfig = itemEventStateConfig,
            onItemTapped = {},
            itemTitle = stringResource(2132017185),
            icon = R.drawable.config_icon,
            needWatermark = false,
            hasSettings = true,
            content = {},
        )
    }

    // The history sheet follows the local promptIsTyping flag, and dismissing the sheet clears the
    // flag.
    if (promptIsTyping.value) {
        PromptHistoryBottomSheet(
            state = bottomSheetUiState,
            onDismissRequest = { promptIsTyping.value = false },
            onEventTrigger = promptHistoryEvents,
            useHistoryClicked = promptHistoryEvents,
        )
    }

    // This is always composed. Visibility is passed in as state rather than decided by a condition
    // here.
    GenieBottomSheet(
        state = genieBottomSheetState.isVisible,
        onDismissRequest = dismissGenieBottomSheet,
    )

    val containerModifier = Modifier
        .background(MaterialTheme.appColors.background).fillMaxSize()
    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
    ) {
        // The grid uses two fixed columns with 16dp gaps in both directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
        }
    }
}

@Composable
fun TextToImageHomeScreen(
    sharedViewModel: SingleSharedViewModel = hiltViewModel(),
    model: TextToImageHomeViewModel = hiltViewModel(),
    topBarState: TopBarState,
    route: String? = null,
    topLevelEvents: (Any) -> Unit,
) {
    val activity = findActivity(LocalContext.current)
    val coroutineScope = rememberCoroutineScope()
    // Reading .value here subscribes this composable, so every new home state recomposes the whole
    // screen.
    val homeUiState = sharedViewModel.homeUiState.collectAsState().value
    // The grid scroll position is kept across recompositions and is shared with HomeScreenContent
    // through gridState.
    val gridState = remember { LazyGridState() }

    LaunchedEffect(Unit) {
    }
    LaunchedEffect(model.screenState.showStyles) {
    }
    BackHandler {
    }

    val screenState = model.screenState
    val tagsSheetState = sharedViewModel.tagsSheetState.collectAsState().value
    val isLoading = model.isLoading.collectAsState()
    val genieBottomSheetState = model.genieBottomSheetState.collectAsState().value
    val updatedEdit = sharedViewModel.editState
    val bottomSheetUiState = sharedViewModel.bottomSheetUiState.value
    val tagsBottomSheetState = model.tagsBottomSheetState.value
    val state = remember {
        mutableStateOf(false)
    }

    // The loading dialog tracks the view model's isLoading, which is separate from
    // homeUiState.showLoading.
    if (isLoading.value) {
        LoadingDialog({}, {}, false, false)
    }

    // This shows only when the local flag and the sheet's own visibility are both true. The flag
    // starts false.
    if (state.value && tagsBottomSheetState.isVisible) {
        TagsBottomSheet(
            modifier = Modifier.height(271.dp).fillMaxWidth(),
            tagsBottomSheetData = tagsBottomSheetState,
            isComingFromEdit = true,
            onDismissRequest = {},
        )
    }

    // This runs during composition, so it repeats on every recomposition while isUpdated holds.
    // The update is consumed right after the navigation event is emitted.
    if (updatedEdit.isUpdated) {
        topLevelEvents(NavigateToEditor)
        sharedViewModel.consumeEditUpdate()
    }

    TagSelectionBottomSheet(tagsSheetState, homeUiState.selectedTags, {}, {}, {})

    LaunchedEffect(Unit) {
    }
    LaunchedEffect(Unit) {
    }

    // This is null when selectedStyleId matches no loaded style. The styles sheet then receives id
    // 0.
    val currentSelectedItem = homeUiState.styles.firstOrNull { it.id == homeUiState.selectedStyleId }
    HomeScreenContent(
        selectedItem = currentSelectedItem,
        prompt = homeUiState.prompt,
        bannedWords = homeUiState.bannedWords,
        negativePrompt = homeUiState.negativePrompt,
        onEventTrigger = { },
        showPremium = model.purchaseManager.isPremium(),
        maxPrompt = homeUiState.maxPrompt,
        inspirations = sharedViewModel.inspirations,
        stylesList = homeUiState.styles,
        aspectRatioList = homeUiState.aspectRatios,
        gridState = gridState,
        advancedSettingsState = model.advancedSettingsState.value,
        bottomSheetUiState = bottomSheetUiState,
        promptHistoryEvents = { },
        timeoutMillis = homeUiState.timeoutMillis,
        fraction = homeUiState.fraction,
        showLoading = homeUiState.showLoading,
        showTags = homeUiState.showTags,
        showFooter = homeUiState.showFooter,
        topFraction = homeUiState.topFraction,
        showStyles = screenState.showStyles,
        showModels = screenState.showModels,
        onRandomPromptGeneratorClick = { },
        openTagsBottomSheet = { },
        selectedTagsList = homeUiState.selectedTags,
        genieBottomSheetState = genieBottomSheetState,
        dismissGenieBottomSheet = { },
        model = homeUiState.selectedModel,
        modelList = homeUiState.models,
        onStyleSelected = { },
        onModelSelected = { },
        onAspectSelected = { },
        premiumFeatures = screenState.premiumFeatures,
        onPremiumSelected = { },
    )

    // dialog.index must be within sharedViewModel.inspirations, otherwise the lookup throws. Any
    // other dialog state, including null, shows nothing.
    when (val dialog = screenState.dialog) {
        is ConfirmDialogState -> ConfirmDialog({}, {})
        is InfoDialogState -> InfoDialog(onDismissRequest = {})
        is InspirationDialogState -> InspirationDialog(
            sharedViewModel.inspirations[dialog.index],
            {},
            {},
        )
        is WarningDialogState -> WarningDialog({}, {})
        else -> {}
    }
}
