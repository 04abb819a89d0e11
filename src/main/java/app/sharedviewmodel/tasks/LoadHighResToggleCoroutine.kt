/*
 * Reads the enable_high_res_toggle remote config flag and publishes it as isHighResEnabled. Every
 * other generation state field is copied unchanged.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import config.RemoteConfigProvider

suspend fun loadHighResToggleCoroutine(viewModel: SingleSharedViewModel) {
    val flag = RemoteConfigProvider.getInstance().getBoolean("enable_high_res_toggle")
    viewModel.generationState.emit(
        viewModel.generationState.value.copy(
            isHighResEnabled = flag
        )
    )
}
