/*
 * Captures every argument of an image-content call in an object callable with a Composer and an
 * Int, so the call can be run again later with a new composer.
 */
package app.image

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import ui.ImageViews

class ImageContentLambda(val image: ImageSource, val modifier: Modifier, val painter: Painter, val contentDescription: String?, val alignment: Alignment, val contentScale: ContentScale, val alpha: Float, val colorFilter: ColorFilter?, val changedFlags: Int, val defaultFlags: Int) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, unused: Int) {
        // The Int argument is ignored, and the stored changed flags are passed with their lowest
        // bit set, so 6 becomes 7.
        ImageViews.imageContent(this.image, this.modifier, this.painter, this.contentDescription, this.alignment, this.contentScale, this.alpha, this.colorFilter, composer, this.changedFlags or 1, this.defaultFlags)
    }
}
