package app.inpainting.ui

import analytics.Analytics
import analytics.AnalyticsEvent
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The in-painting home's analytics; its image, mask and settings live in the shared view model. */
@HiltViewModel
class InPaintingHomeViewModel @Inject constructor(private val analytics: Analytics) : ViewModel() {
    fun logEvent(event: AnalyticsEvent) {
        analytics.logEvent(event)
    }
}
