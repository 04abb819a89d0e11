package languagedetect

import com.garrinix.entities.model.TranslatedPrompt
import kotlinx.coroutines.CoroutineScope
import translation.translatePrompt
import translator.TranslationClient
import kotlin.coroutines.Continuation

/**
 * The launch block that translates text from language into English and resumes continuation with
 * the result (null when it fails). completion is the slot of the compiled coroutine; unused.
 */
class TranslateTask(
    private val translator: TranslationClient,
    private val text: String,
    private val language: String,
    private val continuation: Continuation<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        translatePrompt(translator, text, language, continuation as Continuation<TranslatedPrompt?>)
    }
}
