package styleactions

import androidx.compose.runtime.MutableState
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.garrinix.presentation.common.screens.styles.SelectStyleViewModel
import model.Style

/**
 * Click on the style at position of a style picker: a premium style for a user who is not
 * premium raises state (the picker's paywall flag); any other pick is logged and handed to
 * payload (the picker closes). The style itself is applied by the card's onSelect.
 */
class StyleClickAction(
    private val style: Style,
    private val model: SelectStyleViewModel,
    private val state: MutableState<*>,
    private val position: Int,
    private val sharedViewModel: SingleSharedViewModel,
    private val screenName: String,
    private val payload: (Any?) -> Unit,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (style.isPremium && !model.billingRepository.isPro()) {
            (state as MutableState<Boolean>).value = true
        } else {
            model.logStyle(screenName, style)
            payload(style)
        }
    }
}
