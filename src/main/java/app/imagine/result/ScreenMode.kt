package app.imagine.result

/**
 * Which result screen is shown: text-to-image, image remix or in-painting. It picks the routes the
 * screen navigates to, the generation the shared view model runs and the options of the edit and
 * advanced settings sheets.
 */
sealed class ScreenMode(val route: String) : app.sharedviewmodel.tasks.ResultEvent() {
    object Result : ScreenMode("Results")
    object Remix : ScreenMode("Image_Remix_Results")
    object InPainting : ScreenMode("In_Painting_Results")

    companion object {
        /** The mode of a result route; text-to-image for any other name. */
        fun of(route: String): ScreenMode = when (route) {
            Remix.route -> Remix
            InPainting.route -> InPainting
            else -> Result
        }
    }
}

/** The text-to-image results; the ad loop prepares preferences for an ad only there. */
val ResultScreenKey: ScreenMode get() = ScreenMode.Result

/** The sheets' options per screen: the edit sheet's and the advanced sheet's names for the modes. */
typealias ResultScreenSpecification = ScreenMode
typealias DefaultSpecification = ScreenMode.Result
typealias FullSpecification = ScreenMode.Remix
typealias LimitedSpecification = ScreenMode.InPainting
typealias StyledSpecification = ScreenMode.Result
typealias DetailedSpecification = ScreenMode.Remix
typealias BasicSpecification = ScreenMode.InPainting
