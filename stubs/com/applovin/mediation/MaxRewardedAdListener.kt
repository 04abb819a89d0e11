// Stand-in for the AppLovin MAX listener types (not served here).
package com.applovin.mediation

/**
 * AppLovin's MaxAd has more members, including the ad format and placement; this stub declares
 * only these three.
 */
interface MaxAd {
    val adUnitId: String
    val networkName: String
    val revenue: Double
}

interface MaxError {
    val code: Int
    val message: String
}

interface MaxReward {
    val label: String
    val amount: Int
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}
