package app.sharedviewmodel.tasks

import androidx.lifecycle.viewModelScope
import app.imagine.result.ReloadRequested
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.flow.update
import result.RemixResult
import selection.ImageKey
import timber.log.Timber
import types.ImageRemixType

/** Undo on home: clears the profanity flag of the last check. */
suspend fun ResetStateCoroutine(viewModel: SingleSharedViewModel) = viewModel.clearProfanityCoroutine()

/** Loads the remix modes when a screen asks for a refresh (RefreshRequested). */
suspend fun RefreshRemixModesCoroutine(viewModel: SingleSharedViewModel) = RefreshListState(viewModel)

/**
 * The lists of the remix and in-painting screens, loaded when one opens: the remix styles
 * (ReloadRequested), the remix models, and remote config's default remix model until one is picked.
 */
suspend fun loadRemixLists(viewModel: SingleSharedViewModel) {
    HandleEventCollector(viewModel, ReloadRequested)
    viewModel.startResultsIfEmpty(RemixResult)
    if (viewModel.generationFlow.value.model == null) DefaultModelLoader(ImageRemixType, viewModel)(viewModel.viewModelScope)
}

/** Enhance/upscale of the image at key; the result replaces it. */
class LoadContentAction(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
) : suspend () -> Unit {
    override suspend fun invoke() = DispatchLoadImage(viewModel, key)
}

/** A failed enhance leaves the image as it was and shows the error dialog. */
class LoadContentErrorHandler(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
) {
    suspend operator fun invoke(error: Throwable) {
        Timber.tag("LoadContent").w(error, "Enhance failed for %s", key)
        viewModel.generationState.update { it.copy(captionsGenerating = false to "CAPTIONS_GENERATING") }
        viewModel.mutableUiState.update { it.copy(showErrorDialog = true, loadingState = false to "CAPTIONS_GENERATING") }
    }
}

/** Regenerate on a results screen: in-painting through processBatch, text-to-image through RunImageJob. */
class RunWithCallbacksCoroutine(
    private val viewModel: SingleSharedViewModel,
    private val useCurrent: Boolean,
    private val position: Int,
    private val inPaintTask: Boolean,
) {
    suspend operator fun invoke() {
        if (inPaintTask) {
            processBatchJob(viewModel, useCurrent, position, true)
        } else {
            RunImageJob(viewModel, useCurrent, position, true)
        }
    }
}

/** Progress of a run in percent. */
suspend fun UpdateProgressJob(model: SingleSharedViewModel, append: Boolean, index: Int, progress: Int) {
    model.generationState.update { it.copy(progress = progress) }
}

/** Steps of the advanced settings (home UpdateSteps). */
suspend fun SetStepsJob(model: SingleSharedViewModel, steps: Float) {
    model.generationState.update { it.copy(steps = steps) }
}
