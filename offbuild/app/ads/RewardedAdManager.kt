// Moved out of the build: the UMP consent-form internals of RewardedAdManager (nothing calls showConsentForm).
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.facebook.internal.p0_2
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

    /**
     * Nullable holder for a built consent form. showConsentForm builds its form into a local zzay
     * and never writes this field.
     */
    var consentForm: zzk? = null

    /**
     * Builds the consent form from stored resources and loads its HTML into a transparent WebView
     * with JavaScript enabled. callback and consentFormListener reach the form only through the
     * listener reference set on it. The method must be called on the main thread.
     */
    fun showConsentForm(activity: Activity) {
        val callback = ConsentCallback(this, activity)
        val consentFormListener = ConsentDismissAction(1)
        val formLoader: zzba = zzd.a(context).c()
        val mainHandler: Handler = zzcd.a
        // The check runs after formLoader is obtained but before any form resources are read or a
        // WebView is created. A call from another thread therefore throws IllegalStateException
        // before anything is built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be call on main thread.")
        }
        // When formLoader.b holds no resources, the method only calls b() on a zzj error object.
        // callback is never handed to a form on that path.
        val formResources = formLoader.b.get() as zzbc?
        if (formResources == null) {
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
            // Color 0 is fully transparent in ARGB, so nothing is painted behind the page's own
            // content.
            formWebView.setBackgroundColor(0)
            formWebView.settings.javaScriptEnabled = true
            formWebView.webViewClient = p0_2(formWebView, 1)
            // The listeners are set before loadDataWithBaseURL starts the page load.
            form.i.set(ConsentFormListeners(callback, consentFormListener))
            val webView: WebView = form.g
            val resources: zzbc = form.d
            // resources.a is passed as the base URL and resources.b as the HTML markup. The markup
            // is loaded as UTF-8 text/html with no history URL.
            webView.loadDataWithBaseURL(resources.a, resources.b, "text/html", "UTF-8", null)
            // zzau(form) is posted to the main handler to run 10000 ms after the load is started,
            // whatever the page does meanwhile.
            handler.postDelayed(zzau(form), 10000L)
        }
    }
