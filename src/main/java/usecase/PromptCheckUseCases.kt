package usecase

import com.garrinix.entities.model.TranslatedPrompt
import request.GenerationParams
import translator.TranslationClient
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import languagedetect.TranslateTask
import javax.inject.Inject

/** The language of a prompt, found on the device (LanguageDetector): "en", "es", ... or "und". */
class DetectLanguageUseCase @Inject constructor() {
    operator fun invoke(text: String): String = LanguageDetector.detect(text)

    operator fun invoke(params: GenerationParams): String = invoke(params.prompt)
}

/** True when a prompt holds a profane or banned word. */
class CheckProfanityUseCase @Inject constructor(private val getBannedWords: GetBannedWordsUseCase) {
    suspend operator fun invoke(text: String): Boolean =
        WordFilter.containsAny(text, WordFilter.profanity + getBannedWords())

    suspend operator fun invoke(params: GenerationParams): Boolean = invoke(params.prompt)
}

/**
 * A prompt in English for the backend: null when the text is English already, its language cannot
 * be told, or the translation fails (the caller then sends the text as it is).
 */
class TranslateUseCase @Inject constructor(
    private val detectLanguage: DetectLanguageUseCase,
    private val translator: TranslationClient,
) {
    suspend operator fun invoke(text: String): TranslatedPrompt? {
        if (text.isBlank()) return null
        val language = detectLanguage(text)
        if (language == "en" || language == "und") return null
        return coroutineScope {
            suspendCancellableCoroutine<Any?> { continuation ->
                launch(block = TranslateTask(translator, text, language, continuation, null))
            }
        } as TranslatedPrompt?
    }
}
