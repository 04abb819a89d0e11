/*
 * Maps an integer action code to calls on the home view model and serves as a no-argument
 * callback. The code is fixed at construction, so each instance always does the same thing. Codes
 * 0 to 5, 8 and 9 send fixed sequences of events or calls. Every other code, including 6 and 7,
 * dismisses and turns the privacy dialog off.
 */
package app.home.effects

import analytics.AnalyticsEvent
import com.renlalio.presentation.text.screens.home.TextToImageHomeViewModel
import dialogs.PremiumDialog
import dialogs.PromotionDefaults

class PromptActionCallback(private val homeViewModel: TextToImageHomeViewModel,
                           private val action: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {

                homeViewModel.onEvent(
                    ShowDialog(
                        PremiumDialog
                    )
                )


            }
            1 -> {

                // Only hides the sheet; no event is sent.
                homeViewModel.updateSheetVisibility(false)
            }

            2 -> {

                homeViewModel.onEvent(
                    ShowDialog(PromotionDefaults)
                )

                // Randomize is sent after the dialog event, so the view model receives them in
                // that order.
                homeViewModel.onEvent(Randomize.INSTANCE)

            }

            3 -> {
                homeViewModel.onEvent(
                    ShowDialog(
                        PromotionDefaults
                    )
                )
            }

            4 -> {

                // The privacy toggle is turned on before the dialog is requested.
                homeViewModel.onEvent(TogglePrivacyDialog(true))
                homeViewModel.onEvent(
                    ShowDialog(
                        PromotionDefaults
                    )
                )
            }

            5 -> {

                homeViewModel.onEvent(
                    ShowDialog(
                        PromotionDefaults
                    )
                )
                // Cancel is logged twice: as a named event through onEvent and as AnalyticsEvent
                // through logEvent.
                homeViewModel.onEvent(
                    SendAnalyticsEvent(
                        "Inspiration_Dialog_Cancel"
                    )
                )

                // The fixed 2 is passed through to AnalyticsEvent as it is.
                homeViewModel.logEvent(

                    AnalyticsEvent(
                        "Text_To_Image_Home",
                        "Inspirations_Cross",
                        2,
                    )
                )

            }

            8 -> {

                homeViewModel.onEvent(ShowDialog(PromotionDefaults))
                // Two dialogs are requested in turn, PromotionDefaults first.
                homeViewModel.onEvent(ShowDialog(PremiumDialog))


            }

            9 -> homeViewModel.onEvent(
                ShowDialog(
                    PromotionDefaults
                )
            )


            else -> {
                // The reverse of code 4: Dismiss first, then the privacy toggle is turned off.
                homeViewModel.onEvent(Dismiss.INSTANCE)
                homeViewModel.onEvent(TogglePrivacyDialog(false))
            }
        }
    }
}
