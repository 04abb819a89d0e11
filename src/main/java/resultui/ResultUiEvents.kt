/*
 * Gives resultui short names for five event types of package event.
 */
package resultui

typealias ErrorEvent = event.ErrorEvent
typealias LoadingEvent = event.LoadingEvent
typealias AnalyticsEvent = event.AnalyticsEvent
typealias FeedbackEvent = event.FeedbackEvent
typealias ResultUiStateUpdate = event.ResultUiStateUpdate
