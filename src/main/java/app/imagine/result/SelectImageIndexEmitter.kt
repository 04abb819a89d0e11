/*
 * Re-emits a result-screen SelectIndex event's index as a SelectImageIndex click event on the view
 * model's eventFlow; emit suspends while that flow's emit runs.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

internal class SelectImageIndexEmitter(
    private val event: ResultEvent,
    private val viewModel: ResultViewModel
) {
    suspend fun emit() {
        // The cast throws ClassCastException unless event is a ResultEvent.SelectIndex.
        viewModel.eventFlow.emit(ResultClickEvent.SelectImageIndex((event as ResultEvent.SelectIndex).index))
    }
}
