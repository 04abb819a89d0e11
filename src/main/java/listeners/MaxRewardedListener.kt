package listeners

import ads.AdCompleted
import ads.AdNotShown
import analytics.Analytics
import analytics.AnalyticsEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import timber.log.Timber

/**
 * Reports what happens to a shown AppLovin rewarded ad to onResult (kind 1: the reward shower):
 * a failed display as AdNotShown, an earned reward as AdCompleted. The impression is logged to
 * analytics as "Applovin".
 */
class MaxRewardedListener(
    private val kind: Int,
    private val analytics: Analytics,
    private val onResult: (Any) -> Unit
) : MaxRewardedAdListener {
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        Timber.tag("Applovin Status").i("rewarded %s", reward.label)
        onResult(AdCompleted)
    }

    override fun onAdLoaded(ad: MaxAd) {
        Timber.tag("Applovin Status").i("loaded")
    }

    override fun onAdDisplayed(ad: MaxAd) {
        analytics.logEvent(AnalyticsEvent("Applovin"))
    }

    override fun onAdHidden(ad: MaxAd) {
        Timber.tag("Applovin Status").i("hidden (kind %d)", kind)
    }

    override fun onAdClicked(ad: MaxAd) {
        Timber.tag("Applovin Status").i("clicked")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Timber.tag("Applovin Status").i("load failed: %s", error.message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        onResult(AdNotShown)
    }
}
