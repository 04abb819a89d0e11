package app.model.settings

import kotlinx.serialization.Serializable

/**
 * The remix modes remote config serves under "Image_Remix_Modes", e.g.
 * {"modes":[{"name":"Anime","image":"","isLocked":false}]}.
 */
@Serializable
data class ImageModeSettings(
    val modes: List<RemixMode> = emptyList(),
)

/**
 * One remix mode: its name (sent with the remix request), a preview image url ("" for none) and
 * whether only premium users may pick it.
 */
@Serializable
data class RemixMode(
    val name: String,
    val image: String = "",
    val isLocked: Boolean = false,
)
