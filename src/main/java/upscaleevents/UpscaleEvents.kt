package upscaleevents

import upscaleimages.UpscaledImage
import upscaleresult.UpscaleResultEvent

/** An upscaled image was picked (isSelected) or unpicked for saving on the batch result screen. */
data class ImageSelectionEvent(val image: UpscaledImage, val isSelected: Boolean) : UpscaleResultEvent

/** The batch result screen is left: running upscales are cancelled. */
object ResultEvent : UpscaleResultEvent
