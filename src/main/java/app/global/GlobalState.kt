package app.global

/**
 * State shared across the graphs: what the prompt generator hands to text to image.
 *
 * @property navigateToText true once the prompt generator asks to open text to image with its prompt
 * @property style the style of the prompt-generator sample picked last, applied on text to image
 * @property isApplied whether text to image has already taken the style
 */
data class GlobalState(
    val navigateToText: Boolean? = null,
    val style: String? = null,
    val isApplied: Boolean = false,
)
