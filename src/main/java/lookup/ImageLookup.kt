package lookup

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import model.GeneratedImage
import selection.ImageKey

/** The result image a key points at (its collection and image; the variant index is ignored). */
fun mainImage(viewModel: SingleSharedViewModel, key: ImageKey): GeneratedImage =
    viewModel.imageGroups[key.groupIndex].images[key.imageIndex]

/** The image or, for a variant index of 0 or more, the variant a key points at. */
fun targetImage(viewModel: SingleSharedViewModel, key: ImageKey): GeneratedImage =
    mainImage(viewModel, key).let { if (key.variantIndex == -1) it else it.variants[key.variantIndex] }
