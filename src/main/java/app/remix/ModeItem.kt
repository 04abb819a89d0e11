package app.remix

/** One remix mode of the mode picker: the mode as remote config "Image_Remix_Modes" lists it. */
typealias ModeItem = app.model.settings.RemixMode
