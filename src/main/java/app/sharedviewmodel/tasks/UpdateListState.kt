/*
 * Replaces the dialog state's items while keeping its other fields.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun UpdateListState(items: List<ListItem>, viewModel: SingleSharedViewModel) {
  val currentState = viewModel.dialogState.value
  // An empty input is stored as emptyList() rather than as the caller's list instance.
  val listItems = if (items.isEmpty()) emptyList() else items
  viewModel.dialogState.value = currentState.copy(items = listItems)

}
