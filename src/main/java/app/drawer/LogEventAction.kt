package app.drawer

/** The home screen's analytics event sent from a link (the Discord invite). */
typealias LogEventAction = app.home.effects.SendAnalyticsEvent
