/*
 * Turns settings changes from several screens into an action for onAction and an analytics event
 * for onEvent. Kind fixes both the expected value type and the screen named in the event. The
 * untyped invoke is the entry point: numeric kinds pass through the Float overload and style kinds
 * through onStyleHeartClicked. The model and aspect-ratio kinds are handled inline, and kinds
 * without a case forward the raw value unchanged.
 */
package app.remix.ui

import analytics.AnalyticsEvent
import app.home.effects.ChangeCfgStrength
import app.home.effects.ModelSelected
import app.home.effects.SelectAspectRatio
import app.home.effects.SetSteps
import app.inpainting.ui.InpaintingCfgStrengthUpdated
import app.model.Model
import app.model.SettingsItem

// Shared handler for several settings callbacks; kind selects which callback this instance serves.
class SettingsChangeHandler(
    val onAction: ((Any?) -> Unit)?,
    val onEvent: (Any?) -> Unit,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Kind 2 reports against the remix screen; every other kind, including 7, reports against
     * text-to-image.
     */
    fun onStyleHeartClicked(style: SettingsItem) {
        when (kind) {
            2 -> {
                // Every case except the fallback requires a non-null onAction; a null one throws
                // NullPointerException here before any event is sent.
                onAction!!(style)
                onEvent(AnalyticsEvent("Image_Remix_Home", "Style_Heart_icon", 1))
            }
            else -> {
                onAction!!(style)
                onEvent(AnalyticsEvent("Text_To_Image_Home", "Style_Heart_icon", 1))
            }
        }
    }

    // calls for all other values are invoked here
    override fun invoke(value: Any?) {
        when (kind) {
            // Any Number is accepted and narrowed, so an Int 30 becomes 30.0f.
            0, 1, 4, 5, 8 -> invoke((value as Number).toFloat())
            2, 7 -> onStyleHeartClicked(value as SettingsItem)
            3 -> {
                val model = value as Model
                onAction!!(ModelSelected(model))
                // After trimming, only spaces are replaced, so a name of " Fast Model " gives
                // Text_Fast_Model.
                onEvent(AnalyticsEvent("Text_" + model.name.trim().replace(" ", "_")))
            }
            6 -> {
                val ratio = (value as Number).toInt()
                onAction!!(SelectAspectRatio(ratio))
                onEvent(AnalyticsEvent("Text_To_Image_Home", "HS_Advance_settings_Aspect_ratio", 1))
            }
            else -> {
                // Here onAction is optional, and both callbacks receive the unconverted value.
                onAction?.invoke(value)
                onEvent(value)
            }
        }
    }

    // calls for float values are invoked here
    operator fun invoke(value: Float) {
        when (kind) {
            0 -> {
                onAction!!(RemixStrengthUpdated(value))
                onEvent(AnalyticsEvent("Image_Remix_Home", "HS_Advance_settings_Image_Strength", 0))
            }
            1 -> {
                onAction!!(CFGStrengthUpdated(value))
                onEvent(AnalyticsEvent("Image_Remix_Home", "HS_Advance_settings_CFG_scale", 1))
            }
            4 -> {
                onAction!!(ChangeCfgStrength(value))
                onEvent(AnalyticsEvent("Text_To_Image_Home", "HS_Advance_settings_CFG_scale", 1))
            }
            5 -> {
                onAction!!(SetSteps(value))
                onEvent(AnalyticsEvent("Text_To_Image_Home", "HS_Advance_settings_Steps", 1))
            }
            else -> {
                // Kind 8 lands here, as would any other kind passed directly to this overload.
                onAction!!(InpaintingCfgStrengthUpdated(value))
                onEvent(AnalyticsEvent("Inpainting_Home", "HS_Advance_settings_CFG_scale", 1))
            }
        }
    }
}
