/*
 * Hands out rewarded ads only to users who are not premium. initialize sets up the Mobile Ads SDK
 * and creates the ad cache, and popRewardedAd walks the cache's ad unit entries and pops the first
 * loaded ad it finds. Both methods check premium status first, so a premium user never triggers
 * SDK setup and never gets an ad. initialize must run before popRewardedAd, because adCache stays
 * null until then and popRewardedAd returns null while it is.
 */
package app.ads

import android.content.Context
import com.PinkiePie
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import premium.PremiumStatus
import rewarded.AdLoadCallback
import rewarded.RewardedAdCache
import java.util.Stack

class RewardedAdManager(
    val context: Context,
    val config: PremiumStatus
) {
    /**
     * Stays null for premium users and until initialize runs on a non-premium one.
     */
    var adCache: RewardedAdCache? = null

    val testDeviceIds: List<String> = listOf(
        "B3EEABB8EE11C2BE770B684D95219ECB", "9C213CA8901D366123D83831ED97F3D8",
        "392A8CF655C58E4D5C96B3D740DFB64D", "725E5711DB12AEDCA50A4F5D81C842AC",
        "F3C5B9AE8ABFDEBA4510F2F8A3BC5851", "4386A10D0694F2EBA6D148F7EADB27C7",
        "E178D6A2ABB8C75CAF1BD877E1CD6D65", "D29B128922BE3730D4C765155130B0FB",
        "BA1944B5D91297209D40E4935014E0F6", "69800B0AE764B74BBFFDE09BCE42BE19",
        "6F6F55EEAC2A59ADF5F2750D89E7AF98", "04E065DE05EB24F44BE974BCDEF4928C"
    )

    fun initialize() {
        if (config.isPremium()) {
            return
        }

        MobileAds.initialize(context)
        adCache = RewardedAdCache(context)
    }

    @Suppress("UNCHECKED_CAST")
    fun popRewardedAd(): RewardedAd? {
        // Requires adUnits to be non-null with at least five entries; indexes 4 down to 0 are
        // read, so index 4 is tried first and index 0 last.
        if (config.isPremium()) return null

        adCache?.let { adCache ->
            for (i in 4 downTo 0) {
                // Each ad unit entry holds its id and a pool of loaded ads.
                val adUnit = adCache.adUnits!![i] as ArrayList<*>
                val adUnitId = adUnit[0] as String
                val adPool = adUnit[1] as Stack<RewardedAd>
                AdRequest.Builder().build()
                AdLoadCallback(adPool, 0)
                PinkiePie.DianePie()

                // Stack.pop returns the most recently pushed ad; if every pool is empty, the loop
                // ends and null is returned.
                if (adPool.isNotEmpty()) {
                    return adPool.pop()
                }
            }
        }
        return null
    }
}
