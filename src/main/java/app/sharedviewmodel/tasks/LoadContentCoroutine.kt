package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.ImageKey

suspend fun loadContentCoroutine(viewModel: SingleSharedViewModel, key: ImageKey) {
    // Any failure from the action goes to a new LoadContentErrorHandler for the same key.
    viewModel.executeRequest(action = LoadContentAction(viewModel, key)) { throwable ->
        LoadContentErrorHandler(viewModel, key)(throwable)
    }
}
