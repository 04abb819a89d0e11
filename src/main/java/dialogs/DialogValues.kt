package dialogs

import com.facebook.appevents.ScreenDialog

/** No dialog: the starting value of the screens' dialog state, and what closes a dialog. */
object PromotionDefaults : ScreenDialog() {
    val DEFAULT: PromotionDefaults
        get() = this

    override val isShown: Boolean
        get() = false
}

/** A feature for subscribers was picked by a free user: offers the subscription. */
object PremiumDialog : ScreenDialog()

/** There is no connection, so the action cannot run now. */
object UnavailableDialog : ScreenDialog()

/** The image-remix screen asks to accept the privacy policy before starting over. */
object RemixDialog : ScreenDialog() {
    val DEFAULT: RemixDialog
        get() = this
}

/** The kinds of dialog the remix and home screens open by type. */
sealed class DialogType : ScreenDialog() {
    /** The in-app purchase (paywall) dialog. */
    object IAP : DialogType()

    /** A plain message dialog. */
    object STANDARD : DialogType()
}

/** The home screen's own dialogs. */
object ConfirmDialogState : ScreenDialog()

object InfoDialogState : ScreenDialog()

object WarningDialogState : ScreenDialog()

/** The inspiration at index in the shared view model's inspirations. */
data class InspirationDialogState(val index: Int) : ScreenDialog()
