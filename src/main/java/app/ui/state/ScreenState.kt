package app.ui.state

import app.belledor.HintDialogModel
import app.model.settings.ImageModeSettings

/**
 * The extra state of a home screen: the hint banners shown on the first start (and whether
 * they and further hint dialogs may show), and on the remix screen the modes from remote config.
 */
data class ScreenState(
    val banners: List<HintDialogModel> = emptyList(),
    val showBanners: Boolean = false,
    val isAllowDialogShow: Boolean = true,
    val modelSettings: ImageModeSettings? = null,
)
