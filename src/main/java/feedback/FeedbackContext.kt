package feedback

import app.sharedviewmodel.extensions.currentImageKey
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import selection.ImageKey

/** The image a feedback or report is about: the selected result. */
fun SingleSharedViewModel.feedbackContext(): ImageKey = currentImageKey()
