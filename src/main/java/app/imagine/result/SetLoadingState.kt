package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope

/** Launch block that sets the result screen's processing flag (the enhance panel shows while it is set). */
class SetLoadingState(
    private val viewModel: ResultViewModel,
    private val processing: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setProcessing(processing)
    }
}
