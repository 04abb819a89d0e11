package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.ImageKey

suspend fun loadContentCoroutine(viewModel: SingleSharedViewModel, request: ImageKey) {
    // Any failure from the action goes to a new LoadContentErrorHandler for the same request.
    viewModel.executeRequest(action = LoadContentAction(viewModel, request)) { throwable ->
        LoadContentErrorHandler(viewModel, request)(throwable)
    }
}
