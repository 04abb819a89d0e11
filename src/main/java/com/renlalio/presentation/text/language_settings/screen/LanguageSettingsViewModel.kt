package com.renlalio.presentation.text.language_settings.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.language.LanguageDefault
import app.language.LanguageObserverJob
import app.language.LanguageSyncJob
import app.locale.LanguageOptions
import app.repository.LanguageRepository
import app.repository.SettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LanguageSettingsViewModel(
    private val localeRepository: SettingsRepository,
    private val settingsRepository: SettingsRepository,
    private val preferences: LanguageRepository
) : ViewModel(){

    private val languageState = MutableStateFlow(LanguageDefault(LanguageOptions.DEFAULT, 0))
    val languageFlow = languageState

    /**
     * The init blocks run in declaration order, but the two jobs then run concurrently in
     * viewModelScope. Both stop when the ViewModel is cleared.
     */
    init { viewModelScope.launch(block = LanguageObserverJob(this, null)) }
    init { viewModelScope.launch(block = LanguageSyncJob(this, null)) }
}
