package ads

import analytics.Analytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import events.AnalyticsEvent
import kotlin.jvm.internal.Ref

/**
 * Holds the same ref as the shower, and clears it on dismissal or show failure so that ad instance
 * is not reused.
 */
class RewardedAdCallback(
    private val adRef: Ref.ObjectRef<RewardedAd?>,
    private val onResult: (Any) -> Unit,
    private val analytics: Analytics
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        er.b_2.a.e("GoogleAd")
        er.a_2.c()
    }

    override fun onAdDismissedFullScreenContent() {
        er.b_2.a.e("GoogleAd")
        er.a_2.c()
        adRef.element = null
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        er.b_2.a.e("GoogleAd")
        er.a_2.c()
        // Only a show failure reports through onResult, and dismissal reports nothing.
        onResult(AdNotShown)
        adRef.element = null
    }

    override fun onAdImpression() {
        er.b_2.a.e("GoogleAd")
        er.a_2.c()
        // The impression is the only callback logged to analytics.
        analytics.logEvent(AnalyticsEvent("GoogleAdmob"))
    }

    override fun onAdShowedFullScreenContent() {
        er.b_2.a.e("GoogleAd")
        er.a_2.c()
    }
}
