package app.screen

/** Which result screen an edit sheet belongs to. */
typealias ScreenType = app.imagine.result.ScreenMode
