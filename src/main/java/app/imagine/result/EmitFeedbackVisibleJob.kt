package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import event.FeedbackVisibilityEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Block for launch(): emits FeedbackVisibilityEvent(true) to eventFlow each time it runs.
 */
class EmitFeedbackVisibleJob(private val model: ResultViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.eventFlow.emit(FeedbackVisibilityEvent(true))
    }
}
