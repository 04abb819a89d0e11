package ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/** Image content replayed by app.image.ImageContentLambda with the caller's composer. */
object ImageViews {
    /**
     * Draws [painter] with the given layout options. [image] is the source the painter was made
     * from and is not read again here. Runs as a composable in [composer]'s composition.
     */
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun imageContent(
        image: Any?,
        modifier: Modifier,
        painter: Painter,
        contentDescription: String?,
        alignment: Alignment,
        contentScale: ContentScale,
        alpha: Float,
        colorFilter: ColorFilter?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
