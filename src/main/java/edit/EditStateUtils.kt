package edit

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import lookup.mainImage
import lookup.targetImage
import model.GeneratedImage
import selection.ImageKey
import usecase.EnhanceParams

/** An enhance request for one result image. */
data class EnhanceRequest(val key: ImageKey, val params: EnhanceParams)

/** Reads the result image an edit works on. */
object EditStateUtils {
    /** The image a face fix works on. */
    fun imageFor(viewModel: SingleSharedViewModel, key: ImageKey): GeneratedImage = mainImage(viewModel, key)

    /** Enhance doubles the size of the image (or variant) the key points at. */
    fun buildRequest(viewModel: SingleSharedViewModel, key: ImageKey): EnhanceRequest =
        EnhanceRequest(key, EnhanceParams(targetImage(viewModel, key).bitmap, 2))
}
