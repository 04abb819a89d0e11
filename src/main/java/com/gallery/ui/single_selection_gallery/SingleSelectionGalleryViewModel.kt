package com.gallery.ui.single_selection_gallery

import analytics.Analytics
import android.app.Application
import android.content.ContentUris
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import folders.GalleryFolder
import gallerystate.GalleryImage
import gallerystate.GalleryScreenState
import gallerystate.GalleryUiState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The photo lab gallery ("PhotoLabGallery/{screen}/{comingFrom}"): the device's images from
 * MediaStore, all of them or by folder, one of which is picked for the screen that asked.
 */
@HiltViewModel
class SingleSelectionGalleryViewModel @Inject constructor(
    private val application: Application,
    val analytics: Analytics,
) : ViewModel() {

    val screenState = MutableStateFlow(GalleryScreenState())

    val uiState = MutableStateFlow(GalleryUiState())

    /** Reads the device images once the app may; a later call reads them again. */
    fun load(hasPermission: Boolean) {
        uiState.update { it.copy(hasPermission = hasPermission) }
        if (!hasPermission) return
        screenState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val images = withContext(Dispatchers.IO) { queryImages() }
            val folders = images.groupBy { it.second }.map { (bucket, entries) ->
                GalleryFolder(
                    id = bucket.first,
                    name = bucket.second,
                    coverUri = entries.first().first.uri,
                    count = entries.size,
                )
            }
            screenState.update {
                it.copy(folders = folders, images = images.map { entry -> entry.first }, isLoading = false)
            }
        }
    }

    /** Shows the images of [folder] on the Folders tab. */
    fun selectFolder(folder: GalleryFolder) {
        screenState.update { it.copy(selectedFolder = folder) }
    }

    /** Goes back to the list of folders on the Folders tab. */
    fun resetSelection() {
        screenState.update { it.copy(selectedFolder = null) }
    }

    /** Every image with its (bucket id, bucket name), newest first. */
    private fun queryImages(): List<Pair<GalleryImage, Pair<Long, String>>> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
        )
        val result = ArrayList<Pair<GalleryImage, Pair<Long, String>>>()
        application.contentResolver.query(
            collection, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC",
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(idColumn))
                val bucketId = cursor.getLong(bucketColumn)
                val bucketName = cursor.getString(nameColumn) ?: "Pictures"
                result.add(GalleryImage(uri.toString(), bucketId, cursor.getString(pathColumn)) to (bucketId to bucketName))
            }
        }
        return result
    }
}
