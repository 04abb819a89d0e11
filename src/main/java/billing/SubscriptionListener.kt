package billing

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the user has a subscription, asked by every premium gate and ad check in the app, and
 * the purchase call of the paywall. The answer comes from the Play billing service (here its
 * stand-in, which answers not subscribed). The other names the files use for it (AdConfig,
 * PremiumStatus) are aliases.
 */
@Singleton
class SubscriptionListener @Inject constructor() {
    /** True while the user is subscribed. */
    val subscribedState: StateFlow<Boolean>
        get() = PlayBillingStandIn.subscribedState

    fun isSubscribed(): Boolean = subscribedState.value

    fun isEnabled(): Boolean = isSubscribed()

    fun isPremium(): Boolean = isSubscribed()

    fun isPro(): Boolean = isSubscribed()

    /** Ads are for users without a subscription. */
    fun shouldShowAds(): Boolean = !isSubscribed()

    /** Buys productId; true only when the purchase went through. */
    suspend fun purchase(activity: Activity, productId: String): Boolean =
        PlayBillingStandIn.purchase(activity, productId)
}

typealias AdConfig = SubscriptionListener
