// Stand-in for the AppLovin MAX rewarded ad (not served here). The SDK is never started, so no
// ad is ever loaded or shown.
package com.applovin.mediation.ads

import android.app.Activity
import com.applovin.mediation.MaxRewardedAdListener

class MaxRewardedAd private constructor(val adUnitId: String) {
    private var listener: MaxRewardedAdListener? = null

    fun setListener(listener: MaxRewardedAdListener?) {
        this.listener = listener
    }

    val isReady: Boolean
        get() = false

    fun loadAd() {}

    fun showAd() {}

    companion object {
        @JvmStatic
        fun getInstance(adUnitId: String, activity: Activity): MaxRewardedAd = MaxRewardedAd(adUnitId)
    }
}
