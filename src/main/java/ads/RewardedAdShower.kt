/*
 * Picks a rewarded ad for a placement and starts it, reporting outcomes through onResult. An
 * activity with a network connection is required first. An AppLovin ad popped from the holder's
 * pool is preferred unless the holder's blocker is set, and the pool is asked to load the next ad.
 * Otherwise a Google ad is popped from the manager and given a paid-event listener and a
 * RewardedAdCallback that share one reference to it.
 */
package ads

import analytics.Analytics
import android.app.Activity
import app.ads.AppLovinHolder
import app.ads.FacebookNetworkManager
import app.ads.RewardedAdManager
import com.PinkiePie
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import app.remoteconfig.DefaultValueSupplier
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.AppChecks
import listeners.MaxRewardedListener
import timber.log.Timber

fun showRewardedAd(
    applovinHolder: AppLovinHolder?,
    googleManager:RewardedAdManager,
    facebookNetworkManager: FacebookNetworkManager,
    analytics:Analytics,
    activity: Activity?,
    placement: String,
    updateFreeGenerationsValue:()->Unit,
    onResult: (Any) -> Unit

){
    // With no activity or no network, the only result is AdNotShown, and neither the pool nor the
    // manager is touched.
    if(activity != null && AppChecks.isNetworkConnected(activity)) {
       var adHolder: MaxRewardedAd? = null
        // An absent or blocked holder, or a missing pool, leaves adHolder null, which routes to
        // the Google fallback below.
        if (applovinHolder != null && !applovinHolder.blocker.isBlocked()) {
            val pool = applovinHolder.adPool
            if (pool != null) {
                val holderActivity = applovinHolder.activity
                val ads = pool.ads
                if (!ads.isEmpty()) {
                    adHolder = ads.pop()
                    // pool.loadNext runs on both branches, whether or not an ad was taken.
                    pool.loadNext(holderActivity)
                } else {
                    pool.loadNext(holderActivity)
                }
            }
        }

        if(adHolder == null){
            Timber.tag("Applovin Status")
            Timber.i("")
            // The Google manager is consulted only when the AppLovin path produced no ad. An empty
            // manager yields AdNotShown.
            var googleAd = googleManager.popRewardedAd()
            if (googleAd == null){
                onResult(AdNotShown)
                Timber.tag("GoogleAd")
                Timber.i("")
            }else {
                // Both listeners below get this same reference, so RewardedAdCallback can null it
                // on dismissal or on a show failure.
                val adRef = Ref.ObjectRef<RewardedAd?>()
                adRef.element = googleAd
                if (adRef.element == null) {
                    onResult(AdNotShown)
                    Timber.tag("Google Manager Status")
                    Timber.i("")
                } else {
                    // AdShowing is reported before the listeners are attached. Later outcomes
                    // arrive through RewardedAdCallback.
                    onResult(AdShowing)
                    OnUserEarnedRewardListener { onResult(AdCompleted) }
                    PinkiePie.DianePie()

                    (adRef.element as RewardedAd).onPaidEventListener = RewardedPaidEventListener(
                        0,
                        adRef,
                        placement
                    )
                    (adRef.element as RewardedAd).fullScreenContentCallback =
                        RewardedAdCallback(adRef, onResult, analytics)
                }
            }
        }else{
            Timber.tag("adstatus")
            Timber.d("")
            onResult(AdShowing)
            // The AppLovin ad reports its later outcomes through MaxRewardedListener, which uses
            // the same analytics and onResult.
            adHolder.setListener(MaxRewardedListener(1, analytics, onResult))
            PinkiePie.DianePie()
        }
    }else{
        onResult(AdNotShown)
    }
}

/**
 * Same as showRewardedAd, with updateFreeGenerationsValue fixed to
 * DefaultValueSupplier.freeGenerationsUpdater.
 */
fun showRewardedAdDefault(
    applovinHolder: AppLovinHolder?,
    googleManager:RewardedAdManager,
    facebookNetworkManager: FacebookNetworkManager,
    analytics:Analytics,
    activity: Activity?,
    placement: String,
    onResult: (Any) -> Unit
)= showRewardedAd(
    applovinHolder=applovinHolder,
    googleManager=googleManager,
    facebookNetworkManager=facebookNetworkManager,
    analytics=analytics,
    activity = activity,
    placement = placement,
    updateFreeGenerationsValue= DefaultValueSupplier.freeGenerationsUpdater,
    onResult=onResult,
)
