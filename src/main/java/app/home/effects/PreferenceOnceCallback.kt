/*
 * Handles an input in one of two ways, chosen by selector. Selector 0 treats it as a ScreenResult,
 * and on code 59 it shows the bottom sheet only while the stored flag is still true, then clears
 * the flag. Any other selector logs the input as an AnalyticsEvent.
 */
package app.home.effects

import analytics.AnalyticsEvent
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import com.bumptech.glide.PreferenceWriter
import results.ScreenResult

class PreferenceOnceCallback(
    private val selector: Int,
    private val homeViewModel: TextToImageHomeViewModel) : Function1<Any, Unit>{
    override fun invoke(input: Any) {

        when(selector){
            0 -> {
                // An input that is not a ScreenResult throws ClassCastException.
                val event = input as ScreenResult
                // Any other code leaves the flag and the sheet unchanged.
                if (event.code == 59) {

                    val prefs = homeViewModel.prefs.sharedPreferences
                    // The flag is read before PreferenceWriter.put is called, so the decision uses the stored
                    // value; a missing key reads as true.
                    val showGenie = prefs.getBoolean("Genie on text to image", true)

                    PreferenceWriter.put("Genie on text to image", false, prefs)

                    if (showGenie) {
                        homeViewModel.updateSheetVisibility(true)
                    }

                }
            }
            else ->{
                val event = input as AnalyticsEvent
                homeViewModel.logEvent(event)
            }
        }


    }
}
