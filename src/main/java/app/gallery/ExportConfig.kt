package app.gallery

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What saving an image needs besides the image: the context whose content resolver stores it, and
 * how the watermark is drawn (scale of the watermark bitmap, margin in pixels from the bottom-left
 * corner).
 */
@Singleton
class ExportConfig @Inject constructor(@ApplicationContext val context: Context) {
    val scale: Float = 1f
    val margin: Int = 24
}
