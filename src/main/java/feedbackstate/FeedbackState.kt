package feedbackstate

/** One reason the feedback dialog offers. The no-argument form is "none chosen" (id 0). */
data class FeedbackOption(
    val id: Int = 0,
    val text: String = "",
    val isSelected: Boolean = false,
)

/** The feedback / report dialog: the reasons, the chosen one, the "Other" text and the progress. */
data class FeedbackState(
    val options: List<FeedbackOption>,
    val selectedOption: FeedbackOption,
    val isLoading: Boolean,
    val isSubmitted: Boolean,
    val showError: Boolean,
    val otherText: String,
    val isOtherSelected: Boolean,
)
