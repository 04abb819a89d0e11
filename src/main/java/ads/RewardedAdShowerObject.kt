package ads

import analytics.Analytics
import android.app.Activity
import app.ads.AppLovinHolder
import app.ads.FacebookNetworkManager
import app.ads.RewardedAdManager

/**
 * The entry the screens call as RewardedAdShower.showRewardedAd(...). Each screen names the
 * arguments its own way; every overload hands them to the top-level showRewardedAd.
 */
object RewardedAdShower {
    /** Text-to-image home: the placement comes as promptText, the free-generations updater as actions. */
    fun showRewardedAd(
        applovinManager: AppLovinHolder?,
        googleManager: RewardedAdManager,
        facebookNetworkManager: FacebookNetworkManager,
        analytics: Analytics,
        activity: Activity?,
        promptText: String,
        actions: () -> Unit,
        onEvent: (Any) -> Unit
    ) = ads.showRewardedAd(
        applovinHolder = applovinManager,
        googleManager = googleManager,
        facebookNetworkManager = facebookNetworkManager,
        analytics = analytics,
        activity = activity,
        placement = promptText,
        updateFreeGenerationsValue = actions,
        onResult = onEvent
    )

    /** Result screen retry loop: its result callback also returns a value, which is ignored. */
    @JvmName("showRewardedAdForResult")
    fun showRewardedAd(
        interstitialManager: AppLovinHolder?,
        googleManager: RewardedAdManager,
        facebookManager: FacebookNetworkManager,
        analyticsManager: Analytics,
        activity: Activity?,
        placement: String,
        updateFreeGenerationsValue: () -> Unit,
        onResult: (Any) -> Any?
    ) = ads.showRewardedAd(
        applovinHolder = interstitialManager,
        googleManager = googleManager,
        facebookNetworkManager = facebookManager,
        analytics = analyticsManager,
        activity = activity,
        placement = placement,
        updateFreeGenerationsValue = updateFreeGenerationsValue,
        onResult = { status: Any -> onResult(status) }
    )

    /** Image-remix home: the free-generations updater is the remote config default. */
    fun showRewardedAd(
        appLovinHolder: AppLovinHolder?,
        googleManager: RewardedAdManager,
        facebookNetworkManager: FacebookNetworkManager,
        analytics: Analytics,
        activity: Activity?,
        placement: String,
        onResult: (Any) -> Unit
    ) = ads.showRewardedAdDefault(
        applovinHolder = appLovinHolder,
        googleManager = googleManager,
        facebookNetworkManager = facebookNetworkManager,
        analytics = analytics,
        activity = activity,
        placement = placement,
        onResult = onResult
    )
}
