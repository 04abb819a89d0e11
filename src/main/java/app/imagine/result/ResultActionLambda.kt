package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import images.ImageKey
import resultmodel.ErrorEvent
import resultmodel.ResultEvent
import resultmodel.ResultUiStateUpdate

// Callback that forwards result screen input to the view model, chosen by kind
class ResultActionLambda(
    val viewModel: ResultViewModel,
    val kind: Int
) : (Any?) -> Unit {
    // Handle result action based on kind
    override fun invoke(param: Any?) {
        // Kinds 0 and 2 share one path, and every kind above 3 is treated as the inpaint toggle. A
        // param of the wrong type throws ClassCastException.
        when (kind) {
            // Forward the event as is
            0, 2 -> onResult(param as ResultEvent)

            // Wrap the image key in an event
            1 -> {
                val key = param as ImageKey
                viewModel.onEvent(ErrorEvent(key))
            }

            // Update the scale of the current state
            3 -> {
                // Any Number is accepted; for example, an Int 2 becomes 2.0f.
                val scale = (param as Number).toFloat()
                // Throws NullPointerException if no state is set yet; copy keeps all other fields.
                val currentState = viewModel.imageResultState.value!!
                val updatedState = currentState.copy(scale = scale)
                viewModel.onEvent(ResultUiStateUpdate(updatedState))
            }
            // Update the inpaint flag of the current state
            else -> {
                val inpaint = param as Boolean
                val currentState = viewModel.imageResultState.value!!
                val updatedState = currentState.copy(inpaint = inpaint)
                viewModel.onEvent(ResultUiStateUpdate(updatedState))
            }
        }
    }

    // Forward the event to the view model
    fun onResult(event: ResultEvent) {
        viewModel.onEvent(event)
    }
}
