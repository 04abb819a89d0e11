/*
 * Bridges a translation service call to a Continuation. The prompt is sent with English as the
 * target language. The waiting caller is resumed with the result's value, or with null when the
 * call throws ApiException, IOException or OutOfMemoryError. Any other exception propagates and
 * leaves the caller unresumed.
 */
package translation

import com.garrinix.entities.model.TranslatedPrompt
import network.ApiException
import timber.log.Timber.Forest
import translator.TranslationClient
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Translates the prompt into English and resumes the waiting caller with the result, or with null on failure.
suspend fun translatePrompt(
    translator: TranslationClient,
    prompt: String,
    languageIdentifier: String,
    continuation: Continuation<TranslatedPrompt?>
) {
    val service = translator.service
    try {
        val result = service.translatePrompt(
            text = prompt,
            sourceLang = languageIdentifier,
            targetLang = "en"
        )
        Forest.tag("LanguageIdentifier").d(result.getOrNull()?.translatedText)
        // Whatever getOrNull yields is passed through unchanged, so a result without a value
        // reaches the caller as null rather than as an exception.
        continuation.resume(result.getOrNull())
    } catch (e: ApiException) {
        Forest.tag("LanguageIdentifier").d(e.toString())
        continuation.resume(null)
    } catch (e: IOException) {
        Forest.tag("LanguageIdentifier").d(e.toString())
        continuation.resume(null)
    } catch (e: OutOfMemoryError) {
        // OutOfMemoryError is logged at warning level, while the other failures are logged at
        // debug level.
        Forest.tag("LanguageIdentifier").w(e.toString())
        continuation.resume(null)
    }
}
