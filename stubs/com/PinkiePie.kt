// Stand-in for the ad-SDK calls (load and show) that the app's ad code makes through
// PinkiePie.DianePie(). No ad network is served here, so the call does nothing and no ad is
// loaded or shown.
package com

object PinkiePie {
    @JvmStatic
    fun DianePie() {
    }
}
