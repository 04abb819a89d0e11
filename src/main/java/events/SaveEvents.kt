package events

import android.graphics.Bitmap
import event.ResultEvent

/** Saves this image to the gallery in the chosen format. */
class SaveImageEvent(val image: Bitmap?) : ResultEvent()

/**
 * An interstitial placement (ads.BackPressAd, ads.SaveAd) the results would show an ad for; the
 * action it guards goes on when no ad is shown.
 */
class ShowAdEvent(val placement: Any) : ResultEvent()

/** A full-screen native ad placement (its analytics name). */
class ShowNativeAdEvent(val name: String) : ResultEvent()
