/*
 * Renders an edit panel for an existing generation result, emitting sections in the order given by
 * layoutPattern. It never changes state itself: every edit builds a copy of bottomSheetState with
 * one field replaced and hands it to onContentUpdate, so the caller must pass that copy back in
 * for the change to show. Local remembered flags decide only whether the style and model selection
 * sheets are composed. The tags sheet has no local flag and is driven through tagsBottomSheetState
 * and onTagsSheetChange. Prompt length checks, capped at 700 or 500 characters depending on
 * hasLongText, decide whether the update button responds.
 */
package app.bottomsheet.edit

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vyroai.animeart.R
import app.buttons.AiArtGenerateLong
import app.buttons.AiArtGenerateShort
import app.buttons.UpdateAiArtLongBottom
import app.components.ModeSelector
import app.components.OptionalImageEdit
import app.components.PromptLoadingIndicator
import app.components.StyleAndModelSelector
import app.components.TagsSelector
import app.model.Model
import app.model.RemixMode
import app.model.Style
import app.prompt.WithPromptEdit
import app.screen.ScreenType
import app.imagine.result.DefaultSpecification as DefaultScreenType
import app.sheet.TagsBottomSheetState
import app.state.ResultUiState
import app.tags.TagsDialogSheet
import app.text.AppText
import app.theme.IndicatorColor
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

/**
 * contentPadding defaults to the status bar insets and is passed to both selection sheets.
 * screenType defaults to DefaultScreenType, and only equality with that default is used, as
 * isDefaultScreen on the prompt field.
 */
@Composable
internal fun BottomSheetEditContent(
    hasLongText:Boolean = false,
    styleList:List<Style>,
    modelsList:List<Model>,
    modesList:List<RemixMode>,
    onGenerateClick:() -> Unit,
    onRemoveAdsClick:() -> Unit,
    onUnlockClick:() -> Unit = {},
    onTagsSheetChange:(Boolean) -> Unit = {},
    onClickClose:() -> Unit,
    onSelectRemixMode:() -> Unit,
    onContentUpdate:(ResultUiState) -> Unit,
    onImageClick:(Boolean) -> Unit = {},
    isLoading:Boolean,
    bannedWords:List<String>,
    clearPromptError:() -> Unit,
    layoutPattern:List<LayoutType>,
    bottomSheetState:ResultUiState,
    contentPadding:PaddingValues = WindowInsets.statusBars.asPaddingValues(),
    tagsBottomSheetState:TagsBottomSheetState,
    onSearchChange:(String) -> Unit = {},
    onPreviewClick:() -> Unit = {},
    onMoreClick:() -> Unit = {},
    onStyleSelected:(Int) -> Unit = {},
    onStyleClick:() -> Unit = {},
    onModelClick:() -> Unit = {},
    onBackClick:() -> Unit = {},
    screenType:ScreenType = DefaultScreenType
){
    // Remembering a callback keyed on itself keeps the same lambda instance across recompositions
    // until the caller supplies a different one. The same pattern is used for the other callbacks
    // below, so children get an unchanged argument unless the underlying callback changes.
    val onClickCloseRemembered = remember(onClickClose){
        onClickClose
    }

    // While this content is composed, a system back press is consumed here and routed to the close
    // callback instead of the default back behaviour.
    BackHandler(onBack = onClickCloseRemembered)
    // Logs the whole state on every recomposition under a fixed tag.
    Timber.tag("BottomSheetContentUpdate").d(bottomSheetState.toString())

    // These open flags survive recomposition but reset to false when this content leaves
    // composition. The selector callbacks in the DESCRIPTION section set them to true, and the
    // sheets' onDismiss sets them back to false.
    val showStyleDialog = remember{
        mutableStateOf(false)
    }

    val showModelDialog = remember{
        mutableStateOf(false)
    }

    // The same cap feeds the prompt field's maxLength and both length checks below.
    val maxLength = if(hasLongText) 700 else 500

    // The range is inclusive at both ends. With hasLongText false, lengths 3 and 500 pass, while 2
    // and 501 fail.
    val isTitleValid = bottomSheetState.prompt.length in 3..maxLength

    // Only the short update button uses this stricter check. It also requires the negative prompt
    // to fit the same cap and no load to be in progress.
    val isDescriptionValid =
        isTitleValid && bottomSheetState.negativePrompt.length <= maxLength && isLoading.not()

    // This check is looser than isTitleValid. For example, a 2-character prompt in long-text mode
    // enables the long button even though the prompt field is shown as invalid.
    val isGenerateEnabled = bottomSheetState.prompt.isNotEmpty() && isLoading.not()

    // The style sheet is composed only while its flag is true. onUpdate writes both styleId and
    // the style object in one copy so the two stay in step. The chosen style's Int is also
    // forwarded to onStyleSelected.
    if(showStyleDialog.value){
        StyleSelectionSheet(
            onDismiss = {
                showStyleDialog.value = false
            },
            onUpdate = {
                onContentUpdate(bottomSheetState.copy(styleId = it.id, style = it))
            },
            otherActions = remember(onStyleSelected){
                {
                    onStyleSelected(it)
                }
            },
            selectedStyleId = bottomSheetState.styleId,
            styleList = styleList,
            hasLongText = hasLongText,
            onSelectClick = remember(onUnlockClick){
                // The style sheet's select action and the model sheet's click action both go to
                // the same onUnlockClick callback.
                onUnlockClick
            },
            contentPadding = contentPadding
        )
    }

    // The model sheet stores the whole model object. selectedModelId is null when the state has no
    // model.
    if(showModelDialog.value){
        ModelSelectionSheet(
            onDismiss = {
                showModelDialog.value = false
            },
            onUpdate = {
                onContentUpdate(bottomSheetState.copy(model = it))
            },
            selectedModelId = bottomSheetState.model?.id,
            modelsList = modelsList,
            hasLongText = hasLongText,
            onModelClick = remember(onUnlockClick){
                onUnlockClick
            },
            contentPadding = contentPadding
        )
    }

    LaunchedEffect(bottomSheetState){
        snapshotFlow{
            bottomSheetState
        }.collectLatest{
            it.styleId
        }
    }

    val currentTagList = bottomSheetState.tags

    // The tags sheet is composed on every pass and has no local flag gating it, unlike the two
    // sheets above. onUpdate replaces the whole list. onSelect toggles a single tag: with tags [a,
    // b], selecting b gives [a] and selecting c gives [a, b, c]. Dismissing reports false through
    // onTagsSheetChange.
    TagsDialogSheet(
        tagsBottomSheetState = tagsBottomSheetState,
        currentTagList = currentTagList,
        onUpdate = {
            onContentUpdate(bottomSheetState.copy(tags = it))
        },
        onSelect = {
            onContentUpdate(bottomSheetState.copy(tags = if (it in bottomSheetState.tags) bottomSheetState.tags - it else bottomSheetState.tags + it))
        },
        onDismiss = remember(onTagsSheetChange){
            {
                onTagsSheetChange(false)
            }
        }
    )

    Box(
        modifier = Modifier
    ){
        // Padding is applied before verticalScroll, so the margins stay fixed outside the
        // scrolling area. Content taller than the available space scrolls inside them.
        Column(
            modifier = Modifier
                .padding(
                    start = 28.dp,
                    end = 28.dp,
                    top = 8.dp,
                    bottom = 28.dp
                )
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Each entry of layoutPattern emits its section in list order. A type that is repeated
            // appears once per occurrence, and a type that is left out is not shown. Entries that
            // match no branch fall to else and render nothing.
            layoutPattern.forEach { layout ->
                when(layout){
                    is LayoutType.TOP -> {
                        Spacer(Modifier.height(15.dp))

                        // Shows the current image and its mask as a 70-size preview that cannot be
                        // edited here. A click reports true through onImageClick.
                        OptionalImageEdit(
                            inPaintingImageBitmap = bottomSheetState.maskBitmap,
                            existingImageBitmap = bottomSheetState.bitmap,
                            onImageClick = remember(onImageClick){
                                {
                                    onImageClick(true)
                                }
                            },
                            onClearClick = {},
                            isEditable = false,
                            imageSize = 70
                        )
                    }
                    is LayoutType.PROMPT -> {
                        // Typing replaces only the prompt in a copied state. The tags button opens
                        // the tags sheet by reporting true through onTagsSheetChange. isValid
                        // shows the result of the 3-to-maxLength check.
                        WithPromptEdit(
                            modifier = Modifier
                                .padding(
                                    top = 24.dp
                                ),
                            placeholder = stringResource(
                                R.string.update_renlalio
                            ),
                            prompt = bottomSheetState.prompt,
                            bannedWords = bannedWords,
                            fieldHeight = 70.dp,
                            contentUpdate = {
                                onContentUpdate(bottomSheetState.copy(prompt = it))
                            },
                            onBackClick = remember(onBackClick){
                                onBackClick
                            },
                            onTagsClick = remember(onTagsSheetChange){
                                {
                                    onTagsSheetChange(true)
                                }
                            },
                            maxLength = maxLength,
                            tags = bottomSheetState.tags,
                            isExpanded = false,
                            onPreviewClick = remember(onPreviewClick){
                                onPreviewClick
                            },
                            hasLongText = hasLongText,
                            isValid = isTitleValid,
                            isDefaultScreen = screenType == DefaultScreenType,
                            isSwitchEnabled = true
                        )

                        // The indicator sits directly below the prompt field and is composed only
                        // while a load is running.
                        if(isLoading){
                            Spacer(Modifier.height(8.dp))

                            PromptLoadingIndicator(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                isLoading = isLoading
                            )
                        }

                    }

                    is LayoutType.DESCRIPTION -> {
                        Spacer(Modifier.height(15.dp))

                        // The style is looked up by id in styleList. It is null when no entry
                        // matches, for example an id that is not in the current list.
                        val style = styleList.find{
                            it.id == bottomSheetState.styleId
                        }

                        StyleAndModelSelector(
                            style = style,
                            model = bottomSheetState.model,
                            onShowStyleDialog = remember(showStyleDialog, onStyleClick){
                                {
                                    // The local flag is set before the caller is notified, so one
                                    // click both opens the sheet and runs onStyleClick.
                                    showStyleDialog.value = true
                                    onStyleClick()
                                }
                            },
                            onShowModelDialog = remember(showModelDialog, onModelClick){
                                {
                                    // Same order as for styles: open the model sheet, then run
                                    // onModelClick.
                                    showModelDialog.value = true
                                    onModelClick()
                                }
                            }
                        )
                    }

                    is LayoutType.MODE -> {
                        Spacer(Modifier.height(12.dp))

                        // mode is used as a list index. getOrNull turns an out-of-range index into
                        // null, for example mode 3 with three modes.
                        val remixMode = modesList.getOrNull(bottomSheetState.mode)

                        ModeSelector(
                            remixMode = remixMode,
                            onSelectRemixMode = remember(onSelectRemixMode){
                                onSelectRemixMode
                            }
                        )
                    }

                    is LayoutType.TAGS -> {
                        Spacer(Modifier.height(18.dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ){

                            AppText(
                                modifier = Modifier
                                    .padding(start = 8.dp),
                                text = stringResource(R.string.add_tags),
                                fontSize = 16.sp
                            )

                            // Dot shown when a negative prompt or a positive value is set
                            if(
                                bottomSheetState.negativePrompt.isNotEmpty() ||
                                (bottomSheetState.seed!! > 0)
                            ){
                                Box(
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .size(8.dp)
                                        .clip(
                                            shape = CircleShape
                                        )
                                        .background(color = IndicatorColor)
                                )
                            }
                        }

                        Spacer(Modifier.height(12.dp))

                        // The sheet's close callback runs first and onMoreClick second, in that
                        // fixed order.
                        TagsSelector(
                            onClickClose = remember(onClickClose, onMoreClick){
                                {
                                    onClickClose()
                                    onMoreClick()
                                }
                            }
                        )
                    }

                    is LayoutType.BOTTOM -> {

                        // Long-text mode gates its button on isGenerateEnabled, and short mode
                        // gates on isDescriptionValid. Each click lambda checks its flag again, so
                        // a click does nothing while the flag is false. Keying remember on the
                        // flag rebuilds the lambda whenever the flag changes.
                        if(hasLongText){
                            AiArtGenerateLong(
                                modifier = Modifier
                                    .padding(top = 18.dp)
                                    .fillMaxWidth()
                                    .height(60.dp),
                                isGenerateEnabled = isGenerateEnabled,
                                text = stringResource(
                                    R.string.update
                                ),
                                onGenerateClick = remember(isGenerateEnabled, onGenerateClick){
                                    {
                                        if(isGenerateEnabled) onGenerateClick()
                                    }
                                }
                            )
                        }else{
                            AiArtGenerateShort(
                                modifier = Modifier
                                    .padding(top = 18.dp)
                                    .fillMaxWidth()
                                    .height(
                                        60.dp
                                    ),
                                enabled = isDescriptionValid,
                                text = stringResource(
                                    R.string.update
                                ),
                                onGenerateClick = remember(isDescriptionValid, onGenerateClick){
                                    {
                                        if(isDescriptionValid) onGenerateClick()
                                    }
                                }
                            )
                        }

                        // The remove-ads button appears only in short-text mode and only when this
                        // BOTTOM entry's showRemoveAds is true.
                        if(!hasLongText && layout.showRemoveAds){
                            UpdateAiArtLongBottom(
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .fillMaxWidth()
                                    .height(60.dp),
                                onClick = remember(onRemoveAdsClick){
                                    onRemoveAdsClick
                                }
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
