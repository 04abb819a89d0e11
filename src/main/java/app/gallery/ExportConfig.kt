package app.gallery

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What saving an image needs besides the image: the context whose content resolver stores it, and
 * how the watermark is drawn (its width as a share of the image's width, margin in pixels from the
 * bottom-left corner).
 */
@Singleton
class ExportConfig @Inject constructor(@ApplicationContext val context: Context) {
    val scale: Float = 0.3f
    val margin: Int = 24
}
