package events

typealias AnalyticsEvent = analytics.AnalyticsEvent
typealias AnalyticsEvent4 = analytics.AnalyticsEvent
