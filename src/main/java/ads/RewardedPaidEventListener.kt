package ads

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Reports the revenue of a shown rewarded ad with its placement. kind 0 is the Google rewarded
 * ad; adRef is the ref the shower shares with RewardedAdCallback (null once the ad is gone).
 */
class RewardedPaidEventListener(
    private val kind: Int,
    private val adRef: Ref.ObjectRef<RewardedAd?>,
    private val placement: String
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        Timber.tag("GoogleAd").i(
            "paid event kind=%d placement=%s value=%d %s (ad present: %b)",
            kind, placement, adValue.valueMicros, adValue.currencyCode, adRef.element != null
        )
    }
}
