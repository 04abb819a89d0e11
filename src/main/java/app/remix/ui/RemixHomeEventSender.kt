/*
 * Builds a no-argument lambda for an index, and each lambda hands one fixed event or value to the
 * given callback. The index is matched once, when the lambda is built. Every call of the lambda
 * then builds a new event object and passes it on. The aliased names OpenDialog,
 * ToggleAdvancedSettingsSheet and ToggleStylesSheet are the app.remix.ui types. The plain
 * ShowDialog, ToggleAdvancedSettingsBS and ToggleStylesBottomSheet are the app.home.effects ones.
 */
package app.remix.ui

import analytics.AnalyticsEvent
import app.home.effects.ShowDialog
import app.home.effects.ToggleAdvancedSettingsBS
import app.home.effects.ToggleModelsBS
import app.home.effects.ToggleStylesBottomSheet
import app.home.effects.Undo
import dialogs.DialogType
import navigation.NavigateBack
import navigation.NavigateTo
import navigation.NavigateUp
import app.remix.ui.ShowDialog as OpenDialog
import app.remix.ui.ToggleAdvancedSettingsBS as ToggleAdvancedSettingsSheet
import app.remix.ui.ToggleStylesBottomSheet as ToggleStylesSheet

/**
 * callback takes Any because the events are of unrelated types, and indexes 26 to 28 pass bare
 * Boolean and Int values. An index outside 0 to 28 falls to the else branch, which passes an empty
 * string.
 */
internal fun RemixHomeEventSender(
    callback: (Any) -> Unit,
    idx: Int,
) = when (idx) {
    0 -> {
        {
            callback(NavigateBack)
        }
    }

    // Index 1 sends the same NavigateBack as index 0.
    1 -> {
        {
            callback(NavigateBack)
        }
    }

    // OpenDialog is the app.remix.ui ShowDialog. Indexes 13, 15, 18, 19 and 22 send the
    // app.home.effects ShowDialog instead, each with DialogType.STANDARD.
    2 -> {
        {
            callback(
                OpenDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    3 -> {
        {
            callback(
                ToggleAdvancedSettingsSheet(
                    false,
                ),
            )
        }
    }

    4 -> {
        {
            callback(
                OpenDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    5 -> {
        { callback(OpenModePicker.INSTANCE) }
    }

    6 -> {
        { callback(StartOver.INSTANCE) }
    }

    // Indexes 7 and 10 log under the Image_Remix_Home screen name. Indexes 20 and 23 send the same
    // event names under Text_To_Image_Home. Each of these sends the value 1.
    7 -> {
        {
            callback(
                AnalyticsEvent(
                    "Image_Remix_Home",
                    "HS_Enter_Prompt",
                    1,
                ),
            )
        }
    }

    8 -> {
        {
            callback(
                ToggleStylesSheet(
                    false,
                ),
            )
        }
    }

    9 -> {
        {
            callback(
                OpenDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    10 -> {
        {
            callback(
                AnalyticsEvent(
                    "Image_Remix_Home",
                    "Style_Search",
                    1,
                ),
            )
        }
    }

    // ToggleModelsBottomSheet is resolved in this package, while index 12 sends the
    // app.home.effects ToggleModelsBS. Both carry false.
    11 -> {
        {
            callback(
                ToggleModelsBottomSheet(
                    false,
                ),
            )
        }
    }

    12 -> {
        {
            callback(
                ToggleModelsBS(
                    false,
                ),
            )
        }
    }

    13 -> {
        {
            callback(
                ShowDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    14 -> {
        {
            callback(
                ToggleAdvancedSettingsBS(
                    false,
                ),
            )
        }
    }

    15 -> {
        {
            callback(
                ShowDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    // Indexes 16 and 17 both send the shared Undo instance.
    16 -> {
        {
            callback(
                Undo.INSTANCE,
            )
        }
    }

    17 -> {
        {
            callback(
                Undo.INSTANCE,
            )
        }
    }

    18 -> {
        {
            callback(
                ShowDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    19 -> {
        {
            callback(
                ShowDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    20 -> {
        {
            callback(
                AnalyticsEvent(
                    "Text_To_Image_Home",
                    "HS_Enter_Prompt",
                    1,
                ),
            )
        }
    }

    21 -> {
        {
            callback(
                ToggleStylesBottomSheet(
                    false,
                ),
            )
        }
    }

    22 -> {
        {
            callback(
                ShowDialog(
                    DialogType.STANDARD,
                ),
            )
        }
    }

    23 -> {
        {
            callback(
                AnalyticsEvent(
                    "Text_To_Image_Home",
                    "Style_Search",
                    1,
                ),
            )
        }
    }

    24 -> {
        {
            callback(
                NavigateUp,
            )
        }
    }

    // Index 24 goes up one level, while index 25 navigates to the Text_to_Image_Home route by
    // name.
    25 -> {
        {
            callback(
                NavigateTo(
                    "Text_to_Image_Home",
                ),
            )
        }
    }

    // Indexes 26 to 28 pass the plain values false, 0 and true, so the callback must tell these
    // apart from event objects by their type.
    26 -> {
        { callback(false) }
    }

    27 -> {
        { callback(0) }
    }

    28 -> {
        { callback(true) }
    }

    else -> {
        {
            callback("")
        }
    }
}
