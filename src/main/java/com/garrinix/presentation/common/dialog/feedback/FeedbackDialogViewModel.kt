/*
 * Holds the feedback dialog's state and checks a submission before the feedback is sent. The
 * option list is built in init and rebuilt on reset. selectOption and setOtherText update one
 * Compose state value, which submitFeedback reads to decide whether the input is complete.
 * getState returns the current snapshot for the dialog to render.
 */
package com.garrinix.presentation.common.dialog.feedback

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import feedbackstate.FeedbackOption
import feedbackstate.FeedbackState

@HiltViewModel
class FeedbackDialogViewModel @Inject constructor() : ViewModel() {
    /**
     * Starts with no options and every flag false; init fills the options straight after.
     */
    private val state = mutableStateOf(FeedbackState(emptyList(), FeedbackOption(), false, false, false, "", false))
    private fun getOptions() {
        val optionList = listOf(
            FeedbackOption(1, "Result is not accurate", false),
            FeedbackOption(2, "Inappropriate Content", false),
            FeedbackOption(3, "Other", false),
        )
        // Replaces the list with fresh unselected entries, so calling it again clears any earlier
        // selection mark.
        state.value = state.value.copy(options = optionList)
    }

    init {
        getOptions()
    }

    fun reset() {
        getOptions()
        state.value = state.value.copy(
            selectedOption = FeedbackOption(),
            isLoading = false,
            isSubmitted = false,
            showError = false,
            otherText = "",
            isOtherSelected = false,
        )
    }

    fun getState() = state.value

    /** Marks option as the chosen reason; "Other" (id 3) also asks for a text. */
    fun selectOption(option: FeedbackOption) {
        state.value = state.value.copy(
            options = state.value.options.map { it.copy(isSelected = it.id == option.id) },
            selectedOption = option.copy(isSelected = true),
            isOtherSelected = option.id == 3,
            showError = false,
        )
    }

    fun setOtherText(text: String) {
        // Typing hides any error left by a failed submit.
        state.value = state.value.copy(otherText = text, showError = false)
    }

    /**
     * Submits the dialog's choice: a reason must be chosen, and "Other" needs a text. Returns
     * whether the feedback may be sent; otherwise the dialog shows its error.
     */
    suspend fun submitFeedback(): Boolean {
        val current = state.value
        // Example: choosing Other with a blank text gives false, so the error shows and
        // isSubmitted keeps its previous value.
        val isComplete = current.selectedOption.id != 0 &&
            (!current.isOtherSelected || current.otherText.isNotBlank())
        state.value = if (isComplete) {
            current.copy(isLoading = false, isSubmitted = true, showError = false)
        } else {
            current.copy(showError = true)
        }
        return isComplete
    }
}
