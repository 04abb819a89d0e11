package com.garrinix.presentation.common.dialog.feedback

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import feedbackstate.FeedbackOption
import feedbackstate.FeedbackState

class FeedbackDialogViewModel : ViewModel() {
    /**
     * Options start empty and are filled by getOptions in init.
     */
    private val state = mutableStateOf(FeedbackState(emptyList(), FeedbackOption(), false, false, false, "", false))
    private fun getOptions() {
        // Option ids run 1 to 3, none selected.
        val optionList = listOf(
            FeedbackOption(1, "Result is not accurate", false),
            FeedbackOption(2, "Inappropriate Content", false),
            FeedbackOption(3, "Other", false),
        )
        state.value = state.value.copy(options = optionList)
    }

    init {
        getOptions()
    }

    fun reset() {
        getOptions()
        // Restores the options, then clears every other field back to its initial value.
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
}
