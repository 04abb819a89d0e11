package app.ads

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.Stack

/**
 * The AppLovin rewarded ads loaded ahead of time ([ads], most recent on top) and the refill
 * call [loadNext], both used by the shower.
 */
class RewardedAdPool(private val adUnitId: String) {
    @JvmField
    val ads: Stack<MaxRewardedAd> = Stack()

    /** Starts loading one more ad for the pool; a loaded ad is pushed onto [ads] by its listener. */
    fun loadNext(activity: Activity?) {
        if (activity == null) return
        MaxRewardedAd.getInstance(adUnitId, activity).loadAd()
    }
}
