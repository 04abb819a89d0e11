/*
 * Suspending job that emits the single SimpleEvent object into the result model's event flow when
 * invoked.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

class EmitSimpleEventJob(private val model: ResultViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.eventFlow.emit(SimpleEvent)
    }
}
