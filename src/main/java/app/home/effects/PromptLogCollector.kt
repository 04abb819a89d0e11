package app.home.effects

import timber.log.Timber

/**
 * Auxiliar para registrar actualizaciones del prompt.
 */
suspend fun PromptLogCollector(prompt: String) {
    // Runs for each collected prompt value; the label sent is always the literal "Prompt".
    Timber.tag("Prompt")
    Timber.d("")
}
