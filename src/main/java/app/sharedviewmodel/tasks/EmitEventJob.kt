package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey

// Emits an AcknowledgeImageRemove event for the given key.
internal suspend fun emitEventJob(viewModel: SingleSharedViewModel, key: ImageKey) {
    // emit suspends, so the caller waits until the events flow accepts it.
    viewModel.events.emit(AcknowledgeImageRemove(key))
}
