package upscaleimages

import android.graphics.Bitmap
import android.net.Uri

/**
 * One image of a batch upscale: its source, the upscaled result once the backend answered, and
 * whether it is selected for saving. An image with a result opens the before/after overlay.
 */
data class UpscaledImage(
    val id: Int,
    val source: Uri,
    val result: Bitmap? = null,
    val isLoading: Boolean = false,
    val isSelected: Boolean = true,
    val error: String? = null,
) {
    val hasOverlay: Boolean get() = result != null
}
