package model

/**
 * The generation catalog: styles, models, remix modes and inspirations. The lists come from the
 * app's own defaults (usecase.CatalogDefaults); the screens show them and the chosen ones go into
 * the next generation request.
 */
data class Style(
    val id: Int,
    val name: String,
    /** Position in the list as first loaded; clearTagSelection sorts back by it. */
    val index: Int = id,
    val thumbnail: String = "",
    val isPremium: Boolean = false,
    val isNew: Boolean = false,
)

data class Model(
    val id: Int,
    val name: String,
    val isPremium: Boolean = false,
    val isEnabled: Boolean = true,
    /** A pinned model keeps its own advanced settings (the sheet locks them). */
    val isPinned: Boolean = false,
)

/** A remix mode as remote config lists it ("Image_Remix_Modes"); locked ones need a subscription. */
typealias RemixMode = app.model.settings.RemixMode

data class Inspiration(
    val prompt: String,
    val styleId: Int = 0,
    val title: String = "",
)
