/*
 * Starts generation on the model and passes each progress update to UpdateProgressJob and each
 * finished bitmap to ProcessBitmapJob, both with the same append flag and index.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun RunImageJob(
    model: SingleSharedViewModel,
    append: Boolean,
    index: Int,
    getCaptions: Boolean
) {
    model.generate(append = append,
        index = index,
        getCaptions = getCaptions,
        onProgress = {
            UpdateProgressJob(model, append, index, it)
        },
        onImage = {
            ProcessBitmapJob(model, append, index, it)
        }
    )
}
