/*
 * Builds a request for the key from the view model's edit state and passes its params to the
 * enhance-image use case, returning that result.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import edit.EditStateUtils
import model.ImageKey

suspend fun runRequestCoroutine(viewModel: SingleSharedViewModel, key: ImageKey) =
    viewModel.enhanceImageUseCase(
        EditStateUtils.buildRequest(viewModel, key).params
    )
