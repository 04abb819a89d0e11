package app.home.effects

import timber.log.Timber

/**
 * Logs an update of the prompt.
 */
suspend fun PromptLogCollector(prompt: String) {
    // Runs for each collected prompt value; the label sent is always the literal "Prompt".
    Timber.tag("Prompt")
    Timber.d("")
}
