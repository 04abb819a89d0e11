package prompts

import kotlinx.serialization.Serializable

/**
 * The prompt generator screen: the prompts made in this visit (promptData is the one shown),
 * the free tries left, whether the user is subscribed, and whether a prompt is being made.
 * isCleared is set when the shown prompt has been cleared; shouldNavigateToText asks the screen
 * to go on to the text-to-image home with promptData.
 */
data class PromptUiState(
    val prompts: List<String>,
    val freeTries: Long,
    val isSubscribed: Boolean,
    val promptData: String = "",
    val isCleared: Boolean = false,
    val isLoading: Boolean = false,
    val shouldNavigateToText: Boolean = false,
) {
    /** A subscriber may always make a prompt; anyone else only while free tries are left. */
    val canGenerate: Boolean get() = isSubscribed || freeTries > 0
}

/** One sample of the prompt generator: a prompt and the text-to-image style it goes with. */
@Serializable
data class PromptItem(val prompt: String, val style: String = "")

/** A prompt handed to the shared view model as the next generation's prompt. */
data class PromptModel(val prompt: String)
