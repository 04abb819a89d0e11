package app.ads

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.Stack

/**
 * The AppLovin rewarded ads loaded ahead of time (field d, most recent on top) and the refill
 * call v(activity), under the short names the shower uses.
 */
class RewardedAdPool(private val adUnitId: String) {
    @JvmField
    val d: Stack<MaxRewardedAd> = Stack()

    /** Starts loading one more ad for the pool; a loaded ad is pushed onto d by its listener. */
    fun v(activity: Activity?) {
        if (activity == null) return
        MaxRewardedAd.getInstance(adUnitId, activity).loadAd()
    }
}
