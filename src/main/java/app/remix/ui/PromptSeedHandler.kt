/*
 * Compares a submitted negative prompt and seed with the values captured at construction and
 * reports each real change to onEvent. It then always pushes both values to onUpdate, using the
 * update types of the screen chosen by kind. Kind 0 uses the remix types, kind 1 the text-to-image
 * effects, and any other kind the inpainting types.
 */
package app.remix.ui

import analytics.AnalyticsEvent
import app.home.effects.SetNegativePrompt
import app.home.effects.SetSeed
import app.inpainting.ui.InpaintingNegativePromptUpdated
import app.inpainting.ui.InpaintingSeedUpdated
import app.remix.ui.NegativePromptUpdated as RemixNegativePromptUpdated
import app.remix.ui.SeedUpdated as RemixSeedUpdated

// Reports and applies negative prompt and seed changes; kind selects the screen.
class PromptSeedHandler(
    val seed: Long?,
    val onEvent: (Any?) -> Unit,
    val negativePrompt: String,
    val onUpdate: (Any?) -> Unit,
    val kind: Int
) : (Any?, Any?) -> Unit {

    /**
     * Fixes kind to 2, which falls into the inpainting branch.
     */
    constructor(
        negativePrompt: String,
        onEvent: (Any?) -> Unit,
        seed: Long?,
        onUpdate: (Any?) -> Unit
    ) : this(seed, onEvent, negativePrompt, onUpdate, 2)

    operator fun invoke(prompt: String, seedValue: Long?) {
        when (kind) {
            0 -> {
                // Clearing the seed to null is never reported; with a stored seed of 42, a new
                // value of 42 logs nothing and 7 logs one event.
                if (seedValue != null && seed != seedValue) {
                    onEvent(AnalyticsEvent("Image_Remix_Home", "HS_Advance_settings_Seed", 1))
                }
                // Clearing the prompt to empty is not reported, even when it differs from the
                // stored prompt.
                if (negativePrompt != prompt && prompt.isNotEmpty()) {
                    onEvent(AnalyticsEvent("Image_Remix_Home", "HS_Advance_settings_Negative_prompt", 1))
                }
                // Both updates are sent whether or not anything changed.
                onUpdate(RemixNegativePromptUpdated(prompt))
                onUpdate(RemixSeedUpdated(seedValue))
            }
            1 -> {
                if (seedValue != null && seed != seedValue) {
                    onEvent(AnalyticsEvent("Text_To_Image_Home", "HS_Advance_settings_Seed", 1))
                }
                if (negativePrompt != prompt && prompt.isNotEmpty()) {
                    onEvent(AnalyticsEvent("Text_To_Image_Home", "HS_Advance_settings_Negative_prompt", 1))
                }
                // This screen receives the seed before the prompt, the reverse of the remix order.
                onUpdate(SetSeed(seedValue))
                onUpdate(SetNegativePrompt(prompt))
            }
            else -> {
                // Inpainting events carry 0 as their last argument where the other screens pass 1,
                // and the prompt is checked before the seed.
                if (negativePrompt != prompt && prompt.isNotEmpty()) {
                    onEvent(AnalyticsEvent("Inpainting_Home", "HS_Advance_settings_Negative_prompt", 0))
                }
                if (seedValue != null && seed != seedValue) {
                    onEvent(AnalyticsEvent("Inpainting_Home", "HS_Advance_settings_Seed", 0))
                }
                onUpdate(InpaintingSeedUpdated(seedValue))
                onUpdate(InpaintingNegativePromptUpdated(prompt))
            }
        }
    }

    /**
     * Takes the arguments in the order the settings sheet passes them (negative prompt, seed), as
     * the typed overload does. The prompt must be a non-null String, and the seed a Long or null.
     */
    override fun invoke(prompt: Any?, seedValue: Any?) {
        invoke(prompt as String, seedValue as Long?)
    }
}
