/*
 * Loads the device's images on a background thread into album sections and publishes them through
 * LiveData as a Resource, first Loading and then Success. The first album is always the whole
 * image list, followed by one album per MediaStore bucket. Selection is held in a plain list plus
 * a separately posted count, and the two stay in step only through whoever calls
 * updateSelectedCount.
 */
package com.gallery.ui.batch_gallery

import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import batchgallery.AlbumSection
import common.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import gallerymedia.Album
import gallerymedia.MediaItem
import gallerysettings.SelectionConfig
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.Analytics
import tracking.AnalyticsEvent

/**
 * The batch gallery: the device's images by album (MediaStore buckets, plus "All images" first),
 * the images selected for batch upscale and the one in preview.
 */
@HiltViewModel
class BatchGalleryViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val analytics: Analytics,
) : ViewModel() {

    /** The albums as a Resource of List<AlbumSection> (the dispatchers map its data untyped). */
    val mutableAlbums = MutableLiveData<Resource<Any?>>()
    val albums: LiveData<Resource<Any?>> = mutableAlbums

    /** The selected images, in the order they were picked. */
    val selectedMedia: MutableList<MediaItem> = mutableListOf()

    private val mutableSelectedCount = MutableLiveData(0)
    val selectedCount: LiveData<Int> = mutableSelectedCount

    /**
     * Nothing in this class changes it, so the limit stays MAX_SELECTION.
     */
    val settings: LiveData<SelectionConfig> = MutableLiveData(SelectionConfig(maxSelection = MAX_SELECTION))

    val previewMedia = MutableLiveData<MediaItem?>(null)

    /**
     * Albums load as soon as the view model is created; without the read permission the query
     * throws SecurityException and the albums come out empty.
     */
    init {
        loadAlbums()
    }

    fun updateSelectedCount(count: Int) {
        // postValue may be called from any thread; if several posts arrive before the main thread
        // runs, only the last count is kept.
        mutableSelectedCount.postValue(count)
    }

    fun logEvent(name: String) {
        analytics.log(AnalyticsEvent(name, Bundle()))
    }

    /** Reads the images from MediaStore; the first album is shown. */
    fun loadAlbums() {
        // Setting value directly needs the main thread, so loadAlbums must be called from it; the
        // IO work below posts its result instead.
        mutableAlbums.value = Resource.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            val sections = try {
                val albums = queryAlbums()
                // Index 0 is "All images", so that album is the one flagged.
                albums.mapIndexed { index, album -> AlbumSection(album, isSelected = index == 0) }
            } catch (e: SecurityException) {
                emptyList()
            }
            // A refused permission still ends in Success with an empty list, which the screen
            // shows as no images rather than loading forever.
            mutableAlbums.postValue(Resource.Success(sections))
        }
    }

    private fun queryAlbums(): List<Album> {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        )
        val all = mutableListOf<MediaItem>()
        // The map keeps insertion order, and the rows come newest first, so buckets are listed in
        // the order of their newest image.
        val buckets = linkedMapOf<String, Pair<String, MutableList<MediaItem>>>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC",
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            // getColumnIndex gives -1 for a missing column, and each read below then falls back
            // instead of throwing.
            val nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            val bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
            val bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val name = if (nameColumn >= 0) cursor.getString(nameColumn) ?: "" else ""
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val media = MediaItem(id, name, uri)
                all += media
                // Every row joins "All images"; only rows with a bucket id join a bucket, which is
                // named by its bucket name or, when that is null, by the id.
                val bucketId = if (bucketIdColumn >= 0) cursor.getString(bucketIdColumn) else null
                if (bucketId != null) {
                    val bucketName = if (bucketNameColumn >= 0) cursor.getString(bucketNameColumn) ?: bucketId else bucketId
                    buckets.getOrPut(bucketId) { bucketName to mutableListOf() }.second += media
                }
            }
        }
        // For example, rows A (bucket 1, Camera), B (bucket 2, Shots) and C (bucket 1) give All
        // images [A, B, C], Camera [A, C] and Shots [B].
        return listOf(Album(ALL_IMAGES_ID, "All images", all)) +
            buckets.map { (id, entry) -> Album(id, entry.first, entry.second) }
    }

    companion object {
        const val MAX_SELECTION = 10
        const val ALL_IMAGES_ID = "all"
    }
}
