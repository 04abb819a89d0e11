package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey

// Emits an AcknowledgeImageRemove event for the given key.
internal suspend fun emitNavigationJob(viewModel: SingleSharedViewModel, key: ImageKey) {
    // This is the same event type as emitEventJob, so receivers cannot tell them apart.
    viewModel.events.emit(AcknowledgeImageRemove(key))
}
