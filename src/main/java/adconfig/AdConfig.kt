/*
 * Makes AdConfig another name for the billing SubscriptionListener type.
 */
package adconfig

typealias AdConfig = billing.SubscriptionListener
