/*
 * Emits an ErrorEvent carrying a Failure result's error into the result model's event flow.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope
import state.ResultEvent

class EmitFailureJob(
    private val source: ResultEvent,
    private val model: ResultViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException if source is not ResultEvent.Failure.
        model.eventFlow.emit(ErrorEvent((source as ResultEvent.Failure).error))
    }
}
