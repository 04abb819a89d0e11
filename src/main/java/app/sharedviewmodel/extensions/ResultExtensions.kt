package app.sharedviewmodel.extensions

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import editing.findImage
import model.GeneratedImage
import selection.ImageKey

/** The key of the result image selected on the result screen. */
fun SingleSharedViewModel.currentImageKey(): ImageKey = selectedImageKey

/** The result image at key as it is now (with its bitmap). */
fun SingleSharedViewModel.loadEditState(key: ImageKey): GeneratedImage = findImage(this, key)
