package com.garrinix.presentation.common.screens.saved

import analytics.Analytics
import analytics.AnalyticsEvent
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.saved.SavedItem
import app.saved.SavedScreenEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import saved.SavedUiState
import saved.TrackEvent

/** A Saved screen: the image just saved, its share buttons and the screen's analytics. */
@HiltViewModel
class SavedViewModel @Inject constructor(
    private val analytics: Analytics,
) : ViewModel() {

    val uiState = MutableStateFlow(SavedUiState())

    /** The saved image, once the save has given its uri. */
    val imageUri = MutableStateFlow<Uri?>(null)

    /** The share buttons. */
    val items: List<SavedItem> = SavedItem.shareItems

    /** The saved image is [uri]; the save is over. */
    fun setSavedImage(uri: Uri?) {
        imageUri.value = uri
        uiState.update { it.copy(isSaving = false) }
    }

    fun onEvent(event: TrackEvent) {
        analytics.log(AnalyticsEvent(event.name))
    }

    fun logEvent(event: SavedScreenEvent) {
        analytics.log(AnalyticsEvent(event.name))
    }
}
