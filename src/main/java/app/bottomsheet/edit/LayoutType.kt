package app.bottomsheet.edit

/**
 * The sections of the edit sheet, in the order a screen lists them: the input image (TOP), the
 * prompt, style and model (DESCRIPTION), the remix mode, the tags with the advanced settings, and
 * the Update button (BOTTOM, with the "Remove Ads" button when showRemoveAds).
 */
sealed class LayoutType {
    object TOP : LayoutType()
    object PROMPT : LayoutType()
    object DESCRIPTION : LayoutType()
    object MODE : LayoutType()
    object TAGS : LayoutType()
    class BOTTOM(val showRemoveAds: Boolean) : LayoutType()
}
