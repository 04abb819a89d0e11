package app.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import preferences.PreferenceStore
import javax.inject.Inject
import javax.inject.Singleton

/** The app language the user chose, kept in the settings so it survives a restart. */
@Singleton
class LanguageRepository @Inject constructor(private val store: PreferenceStore) {
    private val language = MutableStateFlow(store.sharedPreferences.getString(KEY_APP_LANGUAGE, "") ?: "")

    /** The chosen language tag ("" = the device language). */
    val selectedLanguage: StateFlow<String> = language.asStateFlow()

    fun setLanguage(code: String) {
        store.sharedPreferences.edit().putString(KEY_APP_LANGUAGE, code).apply()
        language.value = code
    }

    private companion object {
        const val KEY_APP_LANGUAGE = "App Language"
    }
}
