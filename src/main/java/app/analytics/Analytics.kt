/*
 * Lets code in app.analytics refer to analytics.Analytics by its short name.
 */
package app.analytics

typealias Analytics = analytics.Analytics
