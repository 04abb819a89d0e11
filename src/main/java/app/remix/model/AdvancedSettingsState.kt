package app.remix.model

/**
 * The remix home's advanced-settings sheet: whether it is open, whether it lists every setting or
 * only the pinned ones, and which settings are pinned to the home screen (kept in preferences
 * under "image remix").
 */
data class AdvancedSettingsState(
    val showBottomSheet: Boolean,
    val isExpanded: Boolean,
    val pinnedItems: RemixSettingsFlags,
)

/** One flag per remix setting that can be pinned. */
data class RemixSettingsFlags(
    val negativePrompt: Boolean,
    val strength: Boolean,
    val cfg: Boolean,
    val seed: Boolean,
)
