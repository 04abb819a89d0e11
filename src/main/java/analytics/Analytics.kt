package analytics

/**
 * The app's one analytics sink. The files call it under several verbs (logEvent, log, track,
 * sendEvent); all of them send the event to onEvent.
 */
interface Analytics {
    fun onEvent(event: AnalyticsEvent)

    fun logEvent(event: AnalyticsEvent) = onEvent(event)

    fun log(event: AnalyticsEvent) = onEvent(event)

    fun track(event: AnalyticsEvent) = onEvent(event)

    fun sendEvent(event: AnalyticsEvent) = onEvent(event)
}
