/*
 * On first composition, this reads the saved "prompt" state as a flow and passes each value to
 * PromptLogCollector. The coroutine is cancelled when the composable leaves composition.
 */
package app.home.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import flows.collectValues

/**
 * Effect that collects prompt changes and logs them.
 */
@Composable
fun PromptFlowCollector(
    t2iViewModel: TextToImageHomeViewModel
) {
    LaunchedEffect(Unit) {
        // When no prompt has been saved, the flow starts with an empty string.
        val promptFlow = t2iViewModel.savedStateHandle.getStateFlow("prompt", "")
        promptFlow.collectValues(::PromptLogCollector)
    }
}
