package com.garrinix.presentation.common.screens.result_screen

import android.graphics.Bitmap

/** The result actions of the share and edit buttons, as ResultActionHandler sends them. */
abstract class ResultEvent : event.ResultEvent() {
    /** Shares the selected image. */
    object Share : ResultEvent()

    /** Shares this bitmap (the selected image as it is now). */
    class ShareBitmap(val bitmap: Bitmap?) : ResultEvent()

    /** Regenerate after an edit, behind the ad whose analytics names value holds. */
    class ShowEditAd(val value: Triple<String, String, String>) : ResultEvent()

    /** The edit is handed to the shared view model: the edit sheets close. */
    object Reset : ResultEvent()

    /** Selects the image at index after an edit. */
    class SelectIndex(val index: Int) : ResultEvent()

    companion object {
        /** Logs an analytics event by name (the one event.AnalyticsEvent). */
        fun AnalyticsEvent(value: String) = event.AnalyticsEvent(value)
    }
}
