package imageviewer

import android.graphics.Bitmap

/** One image of the full-screen viewer. */
data class ViewerImage(val bitmap: Bitmap)

/** The images the viewer's thumbnail strip lists (ViewerImage items). */
data class ViewerImages(val images: List<Any?>)
