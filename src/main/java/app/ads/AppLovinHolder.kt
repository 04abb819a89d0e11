package app.ads

import android.app.Activity
import billing.SubscriptionListener
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the AppLovin MAX side of the rewarded ads: the pool of loaded ads and the activity the
 * SDK was started with. The MAX SDK is not served here and is never started, so adPool stays
 * null and the shower falls back to the Google ads.
 */
@Singleton
class AppLovinHolder @Inject constructor(subscription: SubscriptionListener) {
    /** Blocks AppLovin ads for subscribers. */
    val blocker = AdBlocker { subscription.isSubscribed() }

    /** The loaded ads; null until the SDK has started. */
    var adPool: RewardedAdPool? = null

    /** The activity the SDK was started with. */
    var activity: Activity? = null
}

fun interface AdBlocker {
    fun isBlocked(): Boolean
}
