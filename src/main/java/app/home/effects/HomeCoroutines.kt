package app.home.effects

import app.promotion.PromotionDefaults
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import flows.collectValues
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/*
 * The coroutine steps TextToImageHomeViewModel launches as `viewModelScope.launch(block = X(this, null))`.
 * The Continuation argument is the lambda's completion slot; it is not used.
 */

/** Save: asks the screen to start the generation (ScreenEventHandler navigates to "Results"). */
class EmitGenerate(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventFlowState.emit(Generate.INSTANCE)
    }
}

/**
 * Randomize: asks the screen to cancel the running generation when the preferences allow it;
 * otherwise only the dialog is closed, as on the remix screen.
 */
class CancelIfAllowed(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.pref.isAllowed()) {
            viewModel.eventFlowState.emit(Cancel.INSTANCE)
        } else {
            viewModel.uiData.value = viewModel.getUiState().copy(showErrorDialog = PromotionDefaults.DEFAULT)
        }
    }
}

/** Shows the privacy-policy dialog (its visibility is the view model's privacyDialogState). */
class ShowPrivacyDialog(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.privacyDialogState.emit(true)
    }
}

/** Hides the privacy-policy dialog, or keeps it hidden once the policy has been accepted. */
class SkipPrivacyDialog(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.privacyDialogState.emit(false)
    }
}

/**
 * Runs on IO after the home view model is built: once the screen has had time to show, the
 * privacy-policy dialog is asked for (it only shows while the policy is not accepted).
 */
class DelayedHomeStartup(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(STARTUP_DELAY_MILLIS)
        viewModel.onEvent(TogglePrivacyDialog(true))
    }

    private companion object {
        const val STARTUP_DELAY_MILLIS = 1000L
    }
}

/** SeedUpdated: the screen applies the seed to the shared generation state. */
class EmitUpdateSeed(
    private val viewModel: TextToImageHomeViewModel,
    private val event: SeedUpdated,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventFlowState.emit(UpdateSeed(event.seed))
    }
}

/** ChangeCfgStrength: the screen applies the CFG scale to the shared generation state. */
class EmitUpdateCfg(
    private val viewModel: TextToImageHomeViewModel,
    private val event: ChangeCfgStrength,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventFlowState.emit(UpdateCfg(event.cfg))
    }
}

/** SetSteps: the screen applies the number of steps to the shared generation state. */
class EmitUpdateSteps(
    private val viewModel: TextToImageHomeViewModel,
    private val event: SetSteps,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventFlowState.emit(UpdateSteps(event.steps))
    }
}

/** The coroutine form of the PromptFlowCollector effect: logs each saved "prompt" value. */
class PromptFlowCollector(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.savedStateHandle.getStateFlow("prompt", "").collectValues(::PromptLogCollector)
    }
}

/** The coroutine form of the PromotionCheckCollector effect: opens the Genie sheet on the second start. */
class PromotionCheckCollector(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.pref.sharedPreferences.getInt("Genie Promotion", 0) != 2) return
        if (viewModel.geniePromotion()) {
            viewModel.updateSheetVisibility(true)
        }
    }
}

/** The coroutine form of the StateUpdater effect: puts the remote core config into the UI state. */
class StateUpdater(
    private val viewModel: TextToImageHomeViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiData.value = viewModel.getUiState().copy(premiumFeatures = viewModel.remoteConfig())
    }
}
