/*
 * Suspends to emit the ResultEvent object into the result view model's events stream each time it
 * is invoked.
 */
package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

import kotlinx.coroutines.CoroutineScope

class ResultsChangedEmitter(private val viewModel:ResultViewModel)
{
	suspend operator fun invoke(scope:CoroutineScope)
	{
		viewModel.events.emit(ResultEvent)
	}
}
