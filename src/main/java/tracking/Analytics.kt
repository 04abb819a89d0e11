/*
 * Re-exports the analytics types; ClickEvent is AnalyticsEvent, not a separate type.
 */
package tracking

typealias Analytics = analytics.Analytics
typealias AnalyticsEvent = analytics.AnalyticsEvent
typealias ClickEvent = analytics.AnalyticsEvent
