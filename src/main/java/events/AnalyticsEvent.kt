/*
 * Names analytics.AnalyticsEvent in the events package; event.AnalyticsEvent is a different class.
 */
package events

typealias AnalyticsEvent = analytics.AnalyticsEvent
