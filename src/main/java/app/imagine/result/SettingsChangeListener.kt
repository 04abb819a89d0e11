package app.imagine.result

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.Style
import state.ResultEvent

/**
 * The advanced settings sheet's other changes: a number of steps (Int) or a style. A style also
 * becomes the shared view model's style for the next generation.
 */
class SettingsChangeListener(
    private val model: ResultViewModel,
    private val screenName: String,
    private val sharedViewModel: SingleSharedViewModel,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val current = model.imageResultState.value ?: return
        when (value) {
            is Int -> model.onEvent(ResultEvent.UpdateState(current.copy(steps = value.toFloat())))
            is Style -> {
                sharedViewModel.applyStyle(value)
                model.onEvent(ResultEvent.UpdateState(current.copy(styleId = value.id, style = value)))
            }
        }
    }
}
