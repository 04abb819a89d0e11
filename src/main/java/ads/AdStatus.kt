package ads

/**
 * What became of a rewarded-ad request, as the showers report it to their onResult callback.
 * The screens name the same three outcomes differently (AdStatusShown/AdLoading,
 * AdStatusFailed/AdFailed, AdStatusSuccess/AdCompleted); those names are aliases below.
 */
sealed class AdStatus

/** An ad is on its way to the screen; the outcome follows later. */
object AdShowing : AdStatus()

/** No ad could be shown (none loaded, no activity, no connection, or the show failed). */
object AdNotShown : AdStatus()

/** The user watched the ad to the end and earned the reward. */
object AdCompleted : AdStatus()

typealias AdStatusShown = AdShowing
typealias AdLoading = AdShowing
typealias AdStatusFailed = AdNotShown
typealias AdFailed = AdNotShown
typealias AdStatusSuccess = AdCompleted
