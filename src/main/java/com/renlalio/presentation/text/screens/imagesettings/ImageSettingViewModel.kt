package com.renlalio.presentation.text.screens.imagesettings

import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imagesettings.ImageSettingEvent
import billing.SubscriptionListener
import dagger.hilt.android.lifecycle.HiltViewModel
import imageformat.ImageFormat
import imageformat.ImageFormatOption
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import preferences.PreferenceStore
import settingsstate.ImageSettingState

/**
 * The image settings screen ("Image Settings"): which format saved images get. The choice is
 * stored under "Save Image Type" (app/dispatch kind 4 writes it); the gallery save reads it.
 */
@HiltViewModel
class ImageSettingViewModel @Inject constructor(
    val preferences: PreferenceStore,
    val analytics: Analytics,
    private val subscription: SubscriptionListener,
) : ViewModel() {

    val uiState = MutableStateFlow(ImageSettingState())

    val eventHandler = EventHandler()

    init {
        val stored = preferences.dataStore.getString(SAVE_IMAGE_TYPE, null) ?: ImageFormat.JPEG.extension
        uiState.value = ImageSettingState(ImageFormatOption.all(stored), subscription.isSubscribed(), false)
        viewModelScope.launch {
            subscription.subscribedState.collect { subscribed ->
                uiState.update { it.copy(isPremiumUser = subscribed) }
            }
        }
    }

    /** Handles what the screen sends. */
    inner class EventHandler {
        fun handle(event: ImageSettingEvent) {
            when (event) {
                ImageSettingEvent.BackClicked -> analytics.log(AnalyticsEvent("Image_Settings_Back"))
            }
        }
    }

    companion object {
        const val SAVE_IMAGE_TYPE = "Save Image Type"
    }
}
