package translator

import com.garrinix.entities.model.TranslatedPrompt
import network.ApiService
import translation2.translateRequest
import javax.inject.Inject
import javax.inject.Singleton

/** The backend's translate call, with the install's token. */
@Singleton
class TranslationService @Inject constructor(private val api: ApiService) {
    suspend fun translatePrompt(text: String, sourceLang: String, targetLang: String): Result<TranslatedPrompt> =
        translateRequest(api, sourceLang, targetLang, text, api.token())
}

/** What the translation steps are handed: the service that translates. */
@Singleton
class TranslationClient @Inject constructor(val service: TranslationService)
