package sharedstate

import app.sharedviewmodel.tasks.DetectFaces
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import kotlinx.coroutines.CoroutineScope
import selection.ImageKey

/** Launch block of the face fix: detects the faces of the image at key and fixes them. */
class FaceDetectionTask(
    private val viewModel: SingleSharedViewModel,
    private val key: ImageKey,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DetectFaces(viewModel, key)
    }
}
