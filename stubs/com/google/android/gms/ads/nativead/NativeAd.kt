// Stand-in for the Google Mobile Ads native-ad class (not served here). No native ad ever loads,
// so no instance exists at run time.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract fun destroy()
}
