package com.vyro.batch_upscale.ui.btachresult

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import gallerymedia.decodeSampled
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import upscaleevents.ImageSelectionEvent
import upscaleevents.ResultEvent
import upscaleimages.UpscaledImage
import upscaleresult.ImageClicked
import upscaleresult.UpscaleResultEvent
import usecase.UpscaleImageUseCase

/**
 * State of the batch result screen. [savedUri] is set when a save finishes and cleared once the
 * screen has moved on to the Saved screen.
 */
data class BatchResultState(
    val images: List<UpscaledImage> = emptyList(),
    val scale: Int = 2,
    val isUpscaling: Boolean = false,
    val isSaving: Boolean = false,
    val preview: UpscaledImage? = null,
    val savedUri: String = "",
)

/**
 * Batch upscale: each selected image goes through the backend's upscale at the chosen scale, one
 * after the other; the selected results are saved to the device gallery.
 */
@HiltViewModel
class BatchUpScaleResultViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val upscaleImage: UpscaleImageUseCase,
) : ViewModel() {

    val state = MutableStateFlow(BatchResultState())

    private var upscaleJob: Job? = null

    /** Shows [uris] as the batch, unless that batch is already shown. */
    fun setImages(uris: List<Uri>) {
        if (state.value.images.map { it.source } == uris) return
        upscaleJob?.cancel()
        state.value = BatchResultState(images = uris.mapIndexed { index, uri -> UpscaledImage(index, uri) })
    }

    /** Upscales every image of the batch by [scale]. */
    fun upscale(scale: Int) {
        upscaleJob?.cancel()
        state.update { s -> s.copy(scale = scale, isUpscaling = true, images = s.images.map { it.copy(result = null, error = null, isLoading = true) }) }
        upscaleJob = viewModelScope.launch {
            for (image in state.value.images) {
                val result = withContext(Dispatchers.IO) {
                    val source = decodeSampled(context, image.source, MAX_SOURCE_SIZE)
                        ?: return@withContext Result.failure(IllegalArgumentException("Cannot read the image"))
                    upscaleImage(source, scale)
                }
                state.update { s ->
                    s.copy(images = s.images.map {
                        if (it.id != image.id) it
                        else result.fold(
                            { bitmap -> it.copy(result = bitmap, isLoading = false) },
                            { e -> it.copy(isLoading = false, error = e.message ?: "Upscale failed") },
                        )
                    })
                }
            }
            state.update { it.copy(isUpscaling = false) }
        }
    }

    fun onEvent(event: UpscaleResultEvent) {
        when (event) {
            is ImageClicked -> state.update { it.copy(preview = event.image) }
            is ImageSelectionEvent -> state.update { s ->
                val images = s.images.map { if (it.id == event.image.id) it.copy(isSelected = event.isSelected) else it }
                s.copy(images = images, preview = s.preview?.let { p -> images.firstOrNull { it.id == p.id } })
            }
            // Leaving the result screen stops the upscales still running.
            ResultEvent -> {
                upscaleJob?.cancel()
                state.update { s -> s.copy(isUpscaling = false, images = s.images.map { it.copy(isLoading = false) }) }
            }
        }
    }

    fun sendEvent(event: UpscaleResultEvent) = onEvent(event)

    /** Saves the selected upscaled images to the gallery; the first one's uri becomes [BatchResultState.savedUri]. */
    fun saveSelected() {
        val toSave = state.value.images.filter { it.isSelected && it.result != null }
        if (toSave.isEmpty() || state.value.isSaving) return
        state.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val uris = withContext(Dispatchers.IO) {
                toSave.mapNotNull { image ->
                    try {
                        saveToGallery(image.result!!, "Upscaled_${System.currentTimeMillis()}_${image.id}.jpg")
                    } catch (e: Exception) {
                        Timber.tag("BatchUpscale").e(e, "save failed")
                        null
                    }
                }
            }
            state.update { it.copy(isSaving = false, savedUri = uris.firstOrNull()?.toString() ?: "") }
        }
    }

    /** Writes to MediaStore Pictures; without a MediaStore answer, to the app's own pictures folder. */
    private fun saveToGallery(bitmap: Bitmap, name: String): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Imagine")
        }
        val resolver = context.contentResolver
        val uri = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
        val stream = uri?.let { resolver.openOutputStream(it) }
        if (uri != null && stream != null) {
            stream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            return uri
        }
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "Imagine").apply { mkdirs() }
        val file = File(dir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return Uri.fromFile(file)
    }

    companion object {
        /** Sources are read at most this big before they are sent. */
        const val MAX_SOURCE_SIZE = 1024
    }
}
