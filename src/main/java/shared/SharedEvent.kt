package shared

import app.sharedviewmodel.tasks.LoadingState
import app.remix.ui.SharedViewModelActions
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import app.sharedviewmodel.tasks.clearFlagCoroutine

/** One-off events of the shared view model (its `events` flow). */
interface SharedEvent

/**
 * A free user's run asks for a rewarded ad. The reward collectors of home and remix show the ad
 * when they see LoadingState, so this is that event.
 */
val AdRequiredEvent: SharedEvent get() = LoadingState.instance

/** A run was started: the in-progress flag is already set. */
object GenerationStartedEvent : SharedEvent

/** The progress indicator of a run is showing. */
object ProgressShownEvent : SharedEvent

/** Cancel on home: resets the flag index of the generation state. */
suspend fun ClearCoroutine(viewModel: SingleSharedViewModel, flagIndex: Int) = viewModel.clearFlagCoroutine(flagIndex)

// The result sheet reaches the shared view-model actions under these names.
typealias SharedViewModelAction = SharedViewModelActions
typealias SharedViewModelCallback = SharedViewModelActions
