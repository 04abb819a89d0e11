/*
 * Runs on-device face detection on one image and, if a face is found, replaces the image's bitmap
 * with the face fixer's output. When the image's saveOriginal is set, the old bitmap is kept as
 * the original. Progress is reported through generation-state flags, and an EnhanceSuccess event
 * is sent at the end.
 */
package app.sharedviewmodel.tasks

import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import edit.EditStateUtils
import logging.LogTree
import selection.ImageKey
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun DetectFaces(viewModel: SingleSharedViewModel, imageKey: ImageKey) {
	// The detecting flag is raised before any work, and each exit path below lowers it again.
	viewModel.generationState.emit(viewModel.generationFlow.value.copy(isDetectingFaces = true))
	val image = EditStateUtils.imageFor(viewModel, imageKey)
	val frame = image.bitmap
	// Resumes with whether the detector found any face in the image
	val hasFaces = suspendCoroutine<Boolean> { continuation ->
		Timber.e("jorin")
		LogTree.trace()
		// A rotation of 0 treats the bitmap as already upright.
		val input = InputImage.fromBitmap(frame, 0)
		FaceDetection.getClient().process(input)
			.addOnSuccessListener { faces -> continuation.resume(faces.isNotEmpty()) }
			.addOnFailureListener { continuation.resume(false) }
	}

	// A detector failure resumes with false, so it ends the same way as finding no face:
	// noFaceFound is set and no error is shown.
	if (!hasFaces) {
		viewModel.generationState.emit(viewModel.generationFlow.value.copy(isDetectingFaces = false, noFaceFound = true))
		return
	}
	// A null result skips the image update, but the success event is still emitted.
	val fixedBitmap = viewModel.faceFixer.processFaceBitmap(frame)
	if (fixedBitmap != null) {
		// The image is read again before each write so that each copy starts from the latest
		// stored entry, and the original is saved before the bitmap is overwritten.
		if (EditStateUtils.imageFor(viewModel, imageKey).saveOriginal) {
			viewModel.imageGroups[imageKey.groupIndex].images[imageKey.imageIndex] =
				EditStateUtils.imageFor(viewModel, imageKey).copy(originalBitmap = EditStateUtils.imageFor(viewModel, imageKey).bitmap)
		}
		viewModel.imageGroups[imageKey.groupIndex].images[imageKey.imageIndex] =
			EditStateUtils.imageFor(viewModel, imageKey).copy(bitmap = fixedBitmap, hasFaces = true, isLoading = false, isEdited = true, isSelected = false)
		// Storing a copy of the group puts a new object in the slot after the in-place image edit.
		viewModel.imageGroups[imageKey.groupIndex] = viewModel.imageGroups[imageKey.groupIndex].copy()
	}
	viewModel.events.emit(EnhanceSuccess(imageKey))
	viewModel.generationState.emit(viewModel.generationFlow.value.copy(isDetectingFaces = false))
}
