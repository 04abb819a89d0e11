package saver

import android.graphics.Bitmap
import android.net.Uri
import app.gallery.ExportConfig
import app.gallery.SaveWatermarkedBitmap
import export.ExportFormat
import preferences.PreferenceStore
import saving.FolderEntry
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Saves result images into a named folder of the device gallery (Pictures/Genie/Genie_<folder>).
 * Callers queue entries in [folders], then createFolder writes every queued image and empties the
 * queue. Every save goes through SaveWatermarkedBitmap, in the format chosen in Image Settings and
 * with the watermark for a user who is not premium.
 */
@Singleton
class ImageSaver @Inject constructor(
    private val exportConfig: ExportConfig,
    private val prefs: PreferenceStore,
) {

    val folders: MutableList<FolderEntry> = mutableListOf()

    suspend fun createFolder(folderName: String): List<Uri> {
        val queued = synchronized(folders) { folders.toList().also { folders.clear() } }
        return queued.flatMap { entry -> entry.images.map { image -> save(folderName, image.bitmap) } }
    }

    suspend fun saveImage(folderName: String, name: String, bitmap: Bitmap): Uri = save(folderName, bitmap)

    private suspend fun save(folderName: String, bitmap: Bitmap): Uri {
        val type = prefs.sharedPreferences.getString(PreferenceStore.KEY_SAVE_IMAGE_TYPE, null)
        val format = ExportFormat.entries.firstOrNull { it.extension == type } ?: ExportFormat.JPEG
        val (saved, uri) = SaveWatermarkedBitmap(format, exportConfig, bitmap, !prefs.isPremium(), folderName).save()
        return uri?.takeIf { saved } ?: throw IllegalStateException("Saving $folderName failed")
    }
}
