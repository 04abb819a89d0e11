package app.language

import app.locale.LanguageOptions
import com.renlalio.presentation.text.language_settings.screen.LanguageSettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The chosen language and its position in LanguageOptions (the list the screen shows). */
data class LanguageDefault(val language: LanguageOptions, val selectedIndex: Int)

/** Follows the stored language choice into the view model's languageFlow. */
class LanguageObserverJob(
    private val viewModel: LanguageSettingsViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.languageRepository.selectedLanguage.collect { code ->
            val language = LanguageOptions.fromCode(code)
            viewModel.languageFlow.value = LanguageDefault(language, language.ordinal)
        }
    }
}

/** Applies each language the view model holds as the app's locale. */
class LanguageSyncJob(
    private val viewModel: LanguageSettingsViewModel,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.languageFlow.collect { state ->
            viewModel.localeRepository.applyLocale(state.language.code)
        }
    }
}
