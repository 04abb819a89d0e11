package n3

import kotlinx.serialization.Serializable
import prompts.PromptItem

/** The sample prompts the prompt generator lists (empty until they are loaded). */
@Serializable
data class PromptSamples(val samples: List<PromptItem> = emptyList())
