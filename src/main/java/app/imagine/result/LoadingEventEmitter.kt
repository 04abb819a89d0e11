/*
 * Suspends to emit a LoadingEvent carrying true into the result view model's events stream each
 * time it is invoked.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

import kotlinx.coroutines.CoroutineScope

class LoadingEventEmitter(private val viewModel:ResultViewModel)
{
	suspend operator fun invoke(scope:CoroutineScope)
	{
		viewModel.events.emit(LoadingEvent(true))
	}
}
