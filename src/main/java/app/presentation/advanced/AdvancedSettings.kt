package app.presentation.advanced

/**
 * Which rows of the advanced-settings sheet are pinned (kept on top). The home view model reads
 * and flips them in preferences, section "text to image".
 */
data class PinnedItems(
    val negativePrompt: Boolean = false,
    val hd: Boolean = false,
    val aspectRatio: Boolean = false,
    val seed: Boolean = false,
    val cfg: Boolean = false,
    val steps: Boolean = false,
)

/** The advanced-settings sheet of the text-to-image home screen: shown or not, and its pins. */
data class AdvancedSettings(
    val showBottomSheet: Boolean = false,
    val pinnedItems: PinnedItems = PinnedItems(),
)
