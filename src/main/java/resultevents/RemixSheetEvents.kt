package resultevents

import event.ResultEvent

/** The in-painting results' edit sheet: mark the image's area again in the mask editor. */
object RemixFromEditor : ResultEvent()

/** The result screen's remix sheet: change the image with one picked from the gallery. */
object RemixFromGallery : ResultEvent()

/** The result screen's remix sheet is closed without a change. */
object CloseRemixSheet : ResultEvent()

/** An analytics event the result screen logs by name. */
typealias LogEvent = event.AnalyticsEvent
