/*
 * Publishes a new generation state built from generationFlow's current value, with the image,
 * entry bitmap, aspect ratio label and MIME type replaced and all other fields carried over.
 */
package app.sharedviewmodel.tasks

import android.graphics.Bitmap
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel

suspend fun UpdateImageState(viewModel: SingleSharedViewModel, image: Bitmap, entry: Bitmap, aspectRatioLabel: String, mimeType: String) = viewModel.generationState.emit(viewModel.generationFlow.value.copy(image = image, entry = entry, aspectRatioLabel = aspectRatioLabel, mimeType = mimeType))
