package com.facebook.appevents

/**
 * Which dialog a screen shows (the dialogs package holds the values: PremiumDialog,
 * UnavailableDialog, DialogType.IAP, ...); PromotionDefaults stands for "no dialog".
 */
abstract class ScreenDialog {
    /** False for the "no dialog" value. */
    open val isShown: Boolean
        get() = true
}
