/*
 * Lets premium code name the subscription listener as PremiumStatus.
 */
package premium

typealias PremiumStatus = billing.SubscriptionListener
