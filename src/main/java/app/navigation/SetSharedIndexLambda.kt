package app.navigation

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Ignores the scope it is given and only selects the remix mode at index in the shared view model.
 */
class SetSharedIndexLambda(
    private val viewModel: SingleSharedViewModel,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectIndex(index)
    }
}
