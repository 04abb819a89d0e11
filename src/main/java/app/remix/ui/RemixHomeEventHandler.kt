package app.remix.ui

import analytics.AnalyticsEvent
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.renlalio.presentation.image.screens.home.ImageRemixHomeViewModel
import kotlinx.coroutines.flow.update
import navigation.HomeDestination
import navigation.NavigateBack
import navigation.NavigateTo
import navigation.NavigateToEditor
import navigation.NavigateUp

/**
 * The remix home's one event sink. The generation settings go to the shared view model, whose
 * generation state the remix request is built from; the other remix events go to the remix view
 * model, analytics events to its log, and navigation events up to onNavigate.
 */
internal class RemixHomeEventHandler(
    private val viewModel: ImageRemixHomeViewModel,
    private val sharedViewModel: SingleSharedViewModel,
    private val onNavigate: (Any) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        when (event) {
            is PromptUpdated -> sharedViewModel.submitPrompt(event.updatedPrompt)
            is NegativePromptUpdated ->
                sharedViewModel.generationFlow.update { it.copy(negativePrompt = event.updatedNegativePrompt) }
            is SeedUpdated -> sharedViewModel.updateSeed(event.seed)
            is RemixStrengthUpdated ->
                sharedViewModel.generationFlow.update { it.copy(strength = event.updatedStrength) }
            is CFGStrengthUpdated ->
                sharedViewModel.generationFlow.update { it.copy(scale = event.updatedStrength) }
            is StyleSelected -> sharedViewModel.selectImageIndex(event.index)
            is ModelSelected -> sharedViewModel.selectModel(event.model)
            is ImageRemixEvent -> viewModel.onEvent(event)
            is AnalyticsEvent -> viewModel.logEvent(event)
            is NavigateTo, is NavigateBack, is NavigateUp, is HomeDestination, is NavigateToEditor ->
                onNavigate(event)
            else -> {}
        }
    }
}
