package remix

import app.imagine.result.ScreenMode

/** The results app/dispatch kind 12 compares against when the edit sheet's image is tapped. */
object RemixSources {
    /** The in-painting results: their image goes back to the mask editor (others: the gallery). */
    val editor: ScreenMode = ScreenMode.InPainting
}
