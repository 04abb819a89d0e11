package rewarded

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Stack

/**
 * The Google rewarded-ad units, from the highest price floor (index 4) down to the lowest
 * (index 0). Each entry is [adUnitId: String, pool: Stack<RewardedAd>], as RewardedAdManager
 * reads it.
 */
class RewardedAdCache(context: Context) {
    val adUnits: List<ArrayList<Any>>? = List(UNIT_COUNT) { arrayListOf(SAMPLE_REWARDED_UNIT, Stack<RewardedAd>()) }

    private companion object {
        const val UNIT_COUNT = 5

        /** AdMob's public sample rewarded unit: the app's own unit ids are not part of this tree. */
        const val SAMPLE_REWARDED_UNIT = "ca-app-pub-3940256099942544/5224354917"
    }
}

/** Pushes each loaded rewarded ad into its unit's pool (kind 0: a rewarded-ad pool). */
class AdLoadCallback(private val pool: Stack<RewardedAd>, private val kind: Int) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        pool.push(ad)
    }
}
