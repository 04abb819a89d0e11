/*
 * Fetches the remix styles, stores a mutable copy in the generation state, then starts collecting
 * the prompt flow.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.flow.update

suspend fun refreshRemixStylesCoroutine(viewModel: SingleSharedViewModel) {
    val enabledList = viewModel.getImageRemixStylesUseCase()
    // update retries on conflict, so concurrent changes to other fields survive.
    viewModel.generationState.update { it.copy(styles = enabledList.toMutableList()) }

    viewModel.collectPromptFlow()
}
