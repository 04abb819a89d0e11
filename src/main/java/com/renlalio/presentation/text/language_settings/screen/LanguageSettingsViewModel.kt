/*
 * Keeps the language screen's state in languageState, which starts from LanguageOptions.DEFAULT,
 * and launches two coroutine blocks in init, each handed this ViewModel. selectLanguage writes
 * only the chosen option's code to LanguageRepository.
 */
package com.renlalio.presentation.text.language_settings.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.language.LanguageDefault
import app.language.LanguageObserverJob
import app.language.LanguageSyncJob
import app.locale.LanguageOptions
import app.repository.LanguageRepository
import app.repository.LocaleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LanguageSettingsViewModel @Inject constructor(
    val localeRepository: LocaleRepository,
    val settingsRepository: LocaleRepository,
    val languageRepository: LanguageRepository
) : ViewModel(){

    private val languageState = MutableStateFlow(LanguageDefault(LanguageOptions.DEFAULT, 0))
    val languageFlow = languageState

    init { viewModelScope.launch(block = LanguageObserverJob(this, null)) }
    /**
     * Property initializers and init blocks run in source order, so languages below is still
     * unassigned when both blocks are launched.
     */
    init { viewModelScope.launch(block = LanguageSyncJob(this, null)) }

    /** The languages the screen lists, DEFAULT (the device's) first. */
    val languages: List<LanguageOptions> = LanguageOptions.entries

    /** Stores the choice; the observer then takes it in and the sync applies it. */
    fun selectLanguage(option: LanguageOptions) {
        languageRepository.setLanguage(option.code)
    }
}
