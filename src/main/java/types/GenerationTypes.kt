package types

/** The text-to-image kind of generation (screens.GenerationType). */
typealias TextToImageType = screens.TextToImageType

/** The image-remix kind of generation (screens.GenerationType). */
typealias ImageRemixType = screens.ImageRemixType
