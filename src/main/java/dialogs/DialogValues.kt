package dialogs

import com.facebook.appevents.g_2

/** No dialog: the starting value of the screens' dialog state, and what closes a dialog. */
object PromotionDefaults : g_2() {
    val DEFAULT: PromotionDefaults
        get() = this

    override val isShown: Boolean
        get() = false
}

/** A feature for subscribers was picked by a free user: offers the subscription. */
object PremiumDialog : g_2()

/** There is no connection, so the action cannot run now. */
object UnavailableDialog : g_2()

/** The image-remix screen asks to accept the privacy policy before starting over. */
object RemixDialog : g_2() {
    val DEFAULT: RemixDialog
        get() = this
}

/** The kinds of dialog the remix and home screens open by type. */
sealed class DialogType : g_2() {
    /** The in-app purchase (paywall) dialog. */
    object IAP : DialogType()

    /** A plain message dialog. */
    object STANDARD : DialogType()
}

/** The home screen's own dialogs. */
object ConfirmDialogState : g_2()

object InfoDialogState : g_2()

object WarningDialogState : g_2()

/** The inspiration at index in the shared view model's inspirations. */
data class InspirationDialogState(val index: Int) : g_2()
