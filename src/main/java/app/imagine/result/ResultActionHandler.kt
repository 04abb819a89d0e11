/*
 * A zero-argument callable that runs one result-screen action, chosen when the handler is built.
 * The two share paths read the current image's edit state from the shared view model and send a
 * share event to the result view model. The edit path copies every field of the result view
 * model's imageResultState into the shared view model. It then resets and reselects the result
 * screen. The suspend updates on the edit path are launched in the shared view model's scope, so
 * invoke returns before they complete.
 */
package app.imagine.result

import androidx.lifecycle.viewModelScope
import app.sharedviewmodel.extensions.currentImageKey
import app.sharedviewmodel.extensions.loadEditState
import com.garrinix.presentation.common.screens.result_screen.ResultEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber.Forest

// actionType 0 shares the current image, 1 shares its bitmap, anything else opens the editor.
internal class ResultActionHandler(
    private val viewModel: ResultViewModel,
    private val sharedViewModel: SingleSharedViewModel,
    private val actionType:Int
) : () -> Unit {

    /**
     * The secondary constructor takes its arguments in swapped order and always builds a
     * share-image handler, with actionType 0.
     */
    constructor(sharedViewModel: SingleSharedViewModel, viewModel: ResultViewModel) :
            this(viewModel, sharedViewModel, 0)

    override fun invoke() {
        when (actionType) {
            0 -> {
                // The edit state is loaded here only to be logged. When selectedImages is empty,
                // nothing is shared and only the log line runs.
                val editState = sharedViewModel.loadEditState(sharedViewModel.currentImageKey())
                Forest.tag("ShareImageUri").w(editState.toString())
                if (sharedViewModel.selectedImages.isNotEmpty()) {
                    viewModel.onEvent(ResultEvent.Share)
                }
            }
            1 -> {
                val editState = sharedViewModel.loadEditState(sharedViewModel.currentImageKey())
                // The bitmap is shared whether or not selectedImages is empty.
                viewModel.onEvent(ResultEvent.ShareBitmap(editState.bitmap))
            }
            else -> {
                // The analytics event is sent before the ad request. The Triple's strings are
                // passed on as they stand.
                viewModel.onEvent(ResultEvent.AnalyticsEvent("Rs_Bs_Edit_Button_Clicked"))
                viewModel.onEvent(
                    ResultEvent.ShowEditAd(
                        Triple(
                            "Rs_Edit_Image",
                            "RS_Edit_Ad_Try_Success_On_",
                            "RS_Edit_Ad_Try_Fail_On_"
                        )
                    )
                )
                // Every read uses !!, so a null state value throws at the first read. Assignments
                // already made before that point stay in place.
                viewModel.imageResultState.let {
                    sharedViewModel.promptState = it.value!!.prompt
                    sharedViewModel.promptText = it.value!!.savedPrompt
                    // When index is null, generalSelectionState keeps its previous value.
                    it.value!!.index?.let { index -> sharedViewModel.generalSelectionState = index }
                    sharedViewModel.nextSeed = it.value!!.historyId
                    // Values are copied into locals before each launch, so the coroutine uses what
                    // was read now rather than reading imageResultState again later.
                    val scaleX = it.value!!.scaleX
                    // These coroutines are not awaited, so they may finish after the Reset and
                    // SelectIndex events below have been sent.
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.updateScale(scaleX)
                    }
                    val scaleY = it.value!!.scaleY
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.updateScaleValue(scaleY)
                    }
                    sharedViewModel.selectMode(it.value!!.mode)
                    val sourceBitmap = it.value!!.sourceBitmap
                    val resultBitmap = it.value!!.resultBitmap
                    val imageName = it.value!!.imageName
                    val maskPath = it.value!!.maskPath
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.updateImageState(
                            sourceImage = sourceBitmap,
                            resultImage = resultBitmap,
                            imagePath = imageName,
                            maskPath = maskPath
                        )
                    }
                    sharedViewModel.trackHomeOpened(it.value!!.trackHomeOpened)
                    val scale = it.value!!.scale
                    sharedViewModel.viewModelScope.launch {
                        sharedViewModel.setScale(scale)
                    }
                    sharedViewModel.updateSelectedImage(it.value!!.remixSelection)
                    // Reset is sent before SelectIndex so that the index is applied to freshly
                    // reset state.
                    viewModel.onEvent(ResultEvent.Reset)
                    viewModel.onEvent(ResultEvent.SelectIndex(it.value!!.imageIndex))
                    sharedViewModel.setTags(it.value!!.tags)
                }
            }
        }
    }

}
