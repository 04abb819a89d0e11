package app.imagine.result

import analytics.AnalyticsEvent
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import state.ResultEvent

/**
 * Mode 0 updates cfgScale and the scale a regenerate restores as the CFG (ResultActionHandler);
 * any other mode, not only 1, updates imageStrength. Both paths throw if
 * imageResultState value is null.
 */
class ResultSliderChangeLambda(
    private val model: ResultViewModel,
    private val screenName: String,
    private val mode: Int,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        when (mode) {
            0 -> {
                // Mode 0 logs before updating; the other mode updates first, then logs.
                model.analytics.logEvent(AnalyticsEvent(screenName, "EP_Advance_settings_CFG_scale", 3))
                model.onEvent(ResultEvent.UpdateState(model.imageResultState.value!!.copy(cfgScale = value, scale = value)))
            }
            else -> {
                model.onEvent(ResultEvent.UpdateState(model.imageResultState.value!!.copy(imageStrength = value)))
                model.analytics.logEvent(AnalyticsEvent(screenName, "EP_Advanced_Settings_Image_Strength", 3))
            }
        }
    }
}
