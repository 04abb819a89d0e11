package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.PinkiePie
import com.facebook.internal.p0_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.internal.ads.f2_2
import com.google.android.gms.internal.consent_sdk.zzas
import com.google.android.gms.internal.consent_sdk.zzau
import com.google.android.gms.internal.consent_sdk.zzay
import com.google.android.gms.internal.consent_sdk.zzba
import com.google.android.gms.internal.consent_sdk.zzbc
import com.google.android.gms.internal.consent_sdk.zzbg
import com.google.android.gms.internal.consent_sdk.zzbh
import com.google.android.gms.internal.consent_sdk.zzbi
import com.google.android.gms.internal.consent_sdk.zzbn
import com.google.android.gms.internal.consent_sdk.zzcd
import com.google.android.gms.internal.consent_sdk.zzck
import com.google.android.gms.internal.consent_sdk.zzd
import com.google.android.gms.internal.consent_sdk.zzj
import com.google.android.gms.internal.consent_sdk.zzk
import consent.ConsentFormListeners
import premium.PremiumStatus
import rewarded.AdLoadCallback
import rewarded.RewardedAdCache
import java.util.Stack

/**
 * Does nothing for premium users. adCache stays null until initialize() runs for a non-premium
 * user, and every ad lookup depends on it.
 */
class RewardedAdManager(
    val context: Context,
    val config: PremiumStatus
) {
    var adCache: RewardedAdCache? = null

    var consentForm: zzk? = null

    val testDeviceIds: List<String> = listOf(
        "B3EEABB8EE11C2BE770B684D95219ECB", "9C213CA8901D366123D83831ED97F3D8",
        "392A8CF655C58E4D5C96B3D740DFB64D", "725E5711DB12AEDCA50A4F5D81C842AC",
        "F3C5B9AE8ABFDEBA4510F2F8A3BC5851", "4386A10D0694F2EBA6D148F7EADB27C7",
        "E178D6A2ABB8C75CAF1BD877E1CD6D65", "D29B128922BE3730D4C765155130B0FB",
        "BA1944B5D91297209D40E4935014E0F6", "69800B0AE764B74BBFFDE09BCE42BE19",
        "6F6F55EEAC2A59ADF5F2750D89E7AF98", "04E065DE05EB24F44BE974BCDEF4928C"
    )

    /**
     * For premium users this returns before MobileAds is initialized, so adCache stays null and
     * popRewardedAd() returns null.
     */
    fun initialize() {
        if (config.isPremium()) {
            return
        }

        MobileAds.initialize(context)
        adCache = RewardedAdCache(context)
    }

    /**
     * Walks the ad unit entries from index 4 down to 0 and returns the first pool that has an ad.
     * adUnits must be non-null and hold at least five entries, or this throws. Returns null for
     * premium users, before initialize(), or when every pool is empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun popRewardedAd(): RewardedAd? {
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

                if (adPool.isNotEmpty()) {
                    // Removes the ad from its pool. Stack.pop() gives the most recently pushed ad,
                    // and the same ad is never handed out twice.
                    return adPool.pop()
                }
            }
        }
        return null
    }

    /**
     * Must run on the main thread, otherwise it throws IllegalStateException. The callback and the
     * form loader are still created before that check.
     */
    fun showConsentForm(activity: Activity) {
        val callback = ConsentCallback(this, activity)
        val consentFormListener = ConsentDismissAction(1)
        val formLoader: zzba = zzd.a(context).c()
        val mainHandler: Handler = zzcd.a
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be call on main thread.")
        }
        val formResources = formLoader.b.get() as zzbc?
        if (formResources == null) {
            // With no form resources, an error with code 3 is reported and no form or WebView is
            // created.
            zzj(3, "No available form can be built.").b()
        } else {
            val formBuilder = formLoader.a.zzb_3() as zzas
            formBuilder.d(formResources)
            val form: zzay = formBuilder.zzb_4().x()
            val webViewFactory = form.e as zzbh
            val webViewTarget = webViewFactory.c.zzb_3() as zzbi
            val handler: Handler = zzcd.a
            zzck.a(handler)
            val webViewDependency: f2_2 = (webViewFactory.e as zzbn).zzb_3()
            val formWebView = zzbg(webViewTarget, handler, webViewDependency)
            form.g = formWebView
            // The WebView gets a transparent background and JavaScript, because the form is an
            // HTML page loaded into it below.
            formWebView.setBackgroundColor(0)
            formWebView.settings.javaScriptEnabled = true
            formWebView.webViewClient = p0_2(formWebView, 1)
            form.i.set(ConsentFormListeners(callback, consentFormListener))
            val webView: WebView = form.g
            val resources: zzbc = form.d
            // Loads the form HTML from resources.b as "text/html" in UTF-8, with resources.a as
            // the base URL for relative references.
            webView.loadDataWithBaseURL(resources.a, resources.b, "text/html", "UTF-8", null)
            // zzau(form) runs 10000 ms after posting. Nothing here cancels it, so it runs even if
            // the page has already finished loading.
            handler.postDelayed(zzau(form), 10000L)
        }
    }
}
