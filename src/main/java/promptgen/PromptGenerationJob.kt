package promptgen

import com.renlalio.presentation.text.screens.promp_generator.PromptGeneratorViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A sample was picked in the prompt generator: its prompt becomes the one shown. */
class PromptGenerationJob(
    private val model: PromptGeneratorViewModel,
    private val prompt: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.useSamplePrompt(prompt)
    }
}
