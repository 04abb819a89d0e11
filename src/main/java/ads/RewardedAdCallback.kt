/*
 * Reacts to the full-screen events of one Google rewarded ad and logs each event under the
 * "GoogleAd" tag. It shares a reference to the ad with its caller and clears that reference once
 * the ad is dismissed or fails to show.
 */
package ads

import analytics.Analytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import events.AnalyticsEvent
import kotlin.jvm.internal.Ref
import timber.log.Timber

class RewardedAdCallback(
    private val adRef: Ref.ObjectRef<RewardedAd?>,
    private val onResult: (Any) -> Unit,
    private val analytics: Analytics
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        Timber.tag("GoogleAd")
        Timber.i("")
    }

    override fun onAdDismissedFullScreenContent() {
        Timber.tag("GoogleAd")
        Timber.i("")
        adRef.element = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Timber.tag("GoogleAd")
        Timber.i("")
        // A show failure reports AdNotShown to the caller before the shared reference is cleared.
        // Dismissal clears the reference without reporting anything.
        onResult(AdNotShown)
        adRef.element = null
    }

    override fun onAdImpression() {
        Timber.tag("GoogleAd")
        Timber.i("")
        // Only the impression event, not a click or a show, sends the analytics event.
        analytics.logEvent(AnalyticsEvent("GoogleAdmob"))
    }

    override fun onAdShowedFullScreenContent() {
        Timber.tag("GoogleAd")
        Timber.i("")
    }
}
