package app.image

import android.graphics.Bitmap

/** What an image editor view reports; app.image.EventHandler routes each kind to its callback. */
sealed class ImageEvent

/** A style was picked for the image. */
data class StyleSelectedEvent(val styleId: Int) : ImageEvent()

/** The image changed. */
data class ImageUpdatedEvent(val bitmap: Bitmap?) : ImageEvent()

/** An analytics event to log, by name. */
data class AnalyticsRequestEvent(val name: String) : ImageEvent()

/** An event no callback takes. */
object IgnoredEvent : ImageEvent()
