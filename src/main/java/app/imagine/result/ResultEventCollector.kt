/*
 * Turns one shared ResultEvent into a reaction on the result view model, on the shared view model
 * or through the dismiss callback. sharedFlowCollector calls it once for each event.
 * EnhanceSuccess and any unmatched event fall through without effect.
 */
package app.imagine.result

import app.sharedviewmodel.tasks.AcknowledgeImageRemove
import app.sharedviewmodel.tasks.EmptyState
import app.sharedviewmodel.tasks.EnhanceSuccess
import app.sharedviewmodel.tasks.GenerateVariateSuccess
import app.sharedviewmodel.tasks.IdleState
import app.sharedviewmodel.tasks.LoadingState
import app.sharedviewmodel.tasks.ResultEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import resultui.ErrorEvent
import resultui.LoadingEvent

 suspend fun resultEventCollector(
    event: ResultEvent,
    viewModel: ResultViewModel,
    sharedViewModel: SingleSharedViewModel,
    onDismiss: () -> Unit
) {
    when(event)
    {
        is EnhanceSuccess -> {

        }

        is AcknowledgeImageRemove -> {
            // AcknowledgeImageRemove and GenerateVariateSuccess both hand their selected image to
            // the view model wrapped in an ErrorEvent.
            viewModel.onEvent(
                ErrorEvent(
                    event.selectedImage
                )
            )
        }

        is GenerateVariateSuccess -> {
            viewModel.onEvent(
                ErrorEvent(event.selectedImage)
            )
        }
        is IdleState -> {
            viewModel.onEvent(
                LoadingEvent(
                    false
                )
            )
        }

        is LoadingState -> {
            sharedViewModel.showAd(false)
        }

        is EmptyState ->{
            // An EmptyState closes the screen through the caller's onDismiss callback.
            onDismiss()
        }

        else -> {

        }
    }
}
