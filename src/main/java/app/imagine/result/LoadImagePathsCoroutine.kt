package app.imagine.result

import android.graphics.BitmapFactory
import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import kotlinx.coroutines.CoroutineScope
import resultmodel.FeedbackEvent
import resultmodel.ResultEvent
import java.io.File

// Coroutine that loads the images behind the event's paths into the view model's result state
class LoadImagePathsCoroutine(
    val event: ResultEvent,
    val viewModel: ResultViewModel
) : suspend (CoroutineScope) -> Unit {
    // Load and decode image paths from event and update state
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a FeedbackEvent is accepted; any other ResultEvent throws ClassCastException.
        val feedbackEvent = event as FeedbackEvent
        val imagePath = File(feedbackEvent.imagePath).absolutePath
        // An empty mask path means no mask, so maskPath is null.
        val maskPath = if (feedbackEvent.maskPath.length > 0) {
            File(feedbackEvent.maskPath).absolutePath
        } else {
            null
        }

        val imageResultState = viewModel.imageResult.value
        // If there is no result state yet, the safe call skips copy, so nothing is decoded and the
        // value stays null.
        val newImageResultState = imageResultState?.copy(
            bitmap = BitmapFactory.decodeFile(imagePath),
            imagePath = imagePath,
            maskBitmap = BitmapFactory.decodeFile(maskPath),
            maskPath = maskPath
        )
        viewModel.imageResult.value = newImageResultState
    }
}
