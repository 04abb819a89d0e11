package upscaleresult

import android.net.Uri
import upscaleimages.UpscaledImage

/** Events of the batch upscale result screen. */
interface UpscaleResultEvent

/** An image of the result list was tapped. */
data class ImageClicked(val image: UpscaledImage) : UpscaleResultEvent

/** The images shown in the result list. */
data class ImageRowData(val images: List<UpscaledImage>)

/** Routes of the batch upscale tool. */
object BatchRoutes {
    /** The batch result for [uris]: the uris are joined with new lines and encoded. */
    fun result(uris: List<Uri>): String = "BatchResult?selectedImages=" + Uri.encode(uris.joinToString("\n"))

    /** The selectedImages argument back to uris. */
    fun parseSelected(selectedImages: String?): List<Uri> =
        selectedImages.orEmpty().split("\n").filter { it.isNotBlank() }.map { Uri.parse(it) }

    fun saved(uri: String): String = "BatchSaved?savedImageUri=" + Uri.encode(uri)
}
