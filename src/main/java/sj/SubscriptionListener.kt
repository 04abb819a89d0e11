/*
 * Lets code in the sj package name billing.SubscriptionListener as SubscriptionListener.
 */
package sj

typealias SubscriptionListener = billing.SubscriptionListener
