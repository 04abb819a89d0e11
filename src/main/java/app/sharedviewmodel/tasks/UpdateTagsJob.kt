package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.flow.update

// Reloads the tags from the prompt store into the tags state.
internal suspend fun updateTagsJob(viewModel: SingleSharedViewModel) {
    // update retries its lambda after a concurrent change, so promptStore may run more than once.
    viewModel.tagsState.update { it.copy(tags = viewModel.promptStore()) }
}
