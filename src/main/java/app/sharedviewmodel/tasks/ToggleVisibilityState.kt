/*
 * Flips a setting's visibility, sending a hidden copy to hideSetting or a visible copy with a
 * fresh timestamp to showSetting.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun ToggleVisibilityState(settings: Settings, viewModel: SingleSharedViewModel) {
  if (settings.visible) {
    viewModel.hideSetting(settings.copy(visible = false))
  } else {
    viewModel.showSetting(settings.copy(visible = true, timestamp = System.currentTimeMillis()))
  }
}
