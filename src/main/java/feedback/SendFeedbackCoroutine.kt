package feedback

import com.garrinix.presentation.common.dialog.feedback.FeedbackDialogViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of the feedback dialog's Send button: when the dialog's choice is complete, hands
 * the "Other" text and the chosen reason to onResult (ScreenCallbacks 0 sends them to the backend
 * for the selected image), then runs onDone (closes the dialog). An incomplete choice only shows
 * the dialog's error.
 */
class SendFeedbackCoroutine(
    private val onResult: Function2<*, *, *>,
    private val model: FeedbackDialogViewModel,
    private val onDone: () -> Unit,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (!model.submitFeedback()) return
        val state = model.getState()
        (onResult as Function2<Any?, Any?, Any?>).invoke(state.otherText, state.selectedOption.text)
        onDone()
    }
}
