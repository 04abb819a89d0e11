package ads

/** Where in the app a full-screen ad is asked for; name is the placement sent with the ad request. */
sealed class AdPlacement(val name: String)

/** Leaving the result screen with the back button. */
object BackPressAd : AdPlacement("placement_result_back_press")

/** Saving a result to the gallery. */
object SaveAd : AdPlacement("placement_result_save")
