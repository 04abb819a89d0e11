package app.inpainting.ui

/** Settings changes the in-painting home receives from the advanced-settings callbacks. */
sealed class InPaintingEvent

/** The CFG (guidance) scale slider moved. */
data class InpaintingCfgStrengthUpdated(val updatedStrength: Float) : InPaintingEvent()

/** The negative prompt was edited. */
data class InpaintingNegativePromptUpdated(val updatedNegativePrompt: String) : InPaintingEvent()

/** The seed was set (null: a random seed per generation). */
data class InpaintingSeedUpdated(val seed: Long?) : InPaintingEvent()
