package app.home.effects

/**
 * Auxiliar para registrar actualizaciones del prompt.
 */
suspend fun PromptLogCollector(prompt: String) {
    // Runs for each collected prompt value; the label sent is always the literal "Prompt".
    er.b_2.a.e("Prompt")
    er.a_2.a()
}
