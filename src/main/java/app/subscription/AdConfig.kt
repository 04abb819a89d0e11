/*
 * Gives billing.SubscriptionListener the name AdConfig in this package.
 */
package app.subscription

typealias AdConfig = billing.SubscriptionListener
