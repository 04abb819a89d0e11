/*
 * Decides which screen follows the splash and does launch bookkeeping. At construction it reads
 * the stored onboarding flag to fix startScreen and then writes the flag as set. It also starts a
 * remote config fetch on the IO dispatcher and increments a stored promotion launch counter. The
 * LiveData properties expose the loader's start-screen flow for the splash screen to observe,
 * either alone or combined with the ready and done flags.
 */
package com.renlalio.presentation.text.screens.splash

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import imagineupdates.ImagineUpdateProvider
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import preferences.PreferenceStore
import app.remoteconfig.RemoteConfigLoader
import kotlinx.serialization.json.Json
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val initializer: RemoteConfigLoader,
    preferenceManager: PreferenceStore,
    json: Json,
    imagineUpdateProvider: ImagineUpdateProvider,
) : ViewModel() {

    private val _eventFlow = MutableSharedFlow<UiEvent>()

    private val _isReady = MutableStateFlow(false)
    private val _isDone = MutableStateFlow(false)
    val startScreen: String
    val counter = mutableIntStateOf(0)

    /**
     * An empty value from the loader falls back to the home route; any other value passes through
     * as the route name.
     */
    val screenState = initializer.startFlow.map {
        if (it.isEmpty()) {
            "Text_to_Image_Home"
        } else {
            it
        }
    }.asLiveData()

    /**
     * combine emits only after all three sources have a value, then again whenever any one of them
     * changes; both flags start false.
     */
    val archiveScreenState = combine(initializer.startFlow, _isReady, _isDone) { screen, isReady, isDone ->
        Triple(screen, isReady, isDone)
    }.asLiveData()

    private val _combinedState = initializer.startFlow.combine(_isReady) { screen, isReady ->
        screen to isReady
    }.asLiveData()

    private val _promoFlag = MutableStateFlow(false)
    private val promoFlag = _promoFlag.asLiveData()

    private val _dismissFlow = MutableStateFlow(false)
    val dismissState = _dismissFlow.asStateFlow()

    init {
        val imagineUpdates = imagineUpdateProvider.imagineUpdateHandler.updateFlow.asStateFlow()
        viewModelScope.launch {
            imagineUpdates.collect { }
        }

        val sharedPreferences = preferenceManager.preferences

        // Stored value is read according to the requested type
        val onboardedDefault = false
        val onboardedType: KClass<*> = Boolean::class
        // onboardedType is fixed to Boolean, so only the getBoolean branch runs; a missing key
        // reads as false.
        val onboarded: Boolean? = when (onboardedType) {
            String::class -> sharedPreferences.getString("onboarded_flag", onboardedDefault as? String) as Boolean?
            Int::class -> sharedPreferences.getInt("onboarded_flag", (onboardedDefault as? Int) ?: -1) as Boolean?
            Boolean::class -> sharedPreferences.getBoolean("onboarded_flag", onboardedDefault)
            else -> true
        }
        val notOnboarded = !(onboarded ?: false)
        // Runs after the read above, so this launch still decides from the previous value.
        com.bumptech.glide.PreferenceWriter.put("onboarded_flag", true, sharedPreferences)
        // Example: a first launch with no stored flag reads false, so notOnboarded is true and the
        // onboarding route is chosen.
        startScreen = if (notOnboarded) {
            "On_Boarding_Screen"
        } else {
            "Text_to_Image_Home"
        }

        counter.value = 0
        // Launched without waiting, so init finishes before the fetch does.
        viewModelScope.launch(Dispatchers.IO) {
            initializer.fetchAllRemoteValuesEveryTime()
        }

        // Stored value is read according to the requested type
        val promotionDefault = 0
        val promotionType: KClass<*> = Int::class
        val promotionCount: Int? = when (promotionType) {
            String::class -> sharedPreferences.getString("Genie Promotion", promotionDefault as? String) as Int?
            Int::class -> sharedPreferences.getInt("Genie Promotion", promotionDefault)
            Boolean::class -> sharedPreferences.getBoolean(
                "Genie Promotion",
                (promotionDefault as? Boolean) ?: false
            ) as Int?
            Float::class -> sharedPreferences.getFloat(
                "Genie Promotion",
                (promotionDefault as? Float) ?: -1.0f
            ) as Int?
            Long::class -> sharedPreferences.getLong(
                "Genie Promotion",
                (promotionDefault as? Long) ?: -1L
            ) as Int?
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        // The counter grows by one each time the view model is created: a stored 2 becomes 3, and
        // a missing key, read as 0, becomes 1.
        com.bumptech.glide.PreferenceWriter.put("Genie Promotion", (promotionCount ?: 0) + 1, sharedPreferences)
    }

    /**
     * Event type for _eventFlow; its only case is AppsFlyerFetched.
     */
    sealed class UiEvent {
        object AppsFlyerFetched : UiEvent()
    }
}
