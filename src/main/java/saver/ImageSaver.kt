package saver

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import saving.FolderEntry
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Saves result images into a named folder of the device gallery (Pictures/<folder>). Callers queue
 * entries in [folders], then createFolder writes every queued image and empties the queue.
 */
@Singleton
class ImageSaver @Inject constructor(private val application: Application) {

    val folders: MutableList<FolderEntry> = mutableListOf()

    suspend fun createFolder(folderName: String): List<Uri> = withContext(Dispatchers.IO) {
        val queued = synchronized(folders) { folders.toList().also { folders.clear() } }
        queued.flatMap { entry ->
            entry.images.mapIndexed { index, image ->
                save(folderName, "${folderName}_${System.currentTimeMillis()}_${entry.id ?: 0}_$index", image.bitmapWithWatermark)
            }
        }
    }

    suspend fun saveImage(folderName: String, name: String, bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        save(folderName, "${name}_${System.currentTimeMillis()}", bitmap)
    }

    private fun save(folderName: String, name: String, bitmap: Bitmap): Uri {
        if (Build.VERSION.SDK_INT >= 29) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$folderName")
            }
            val resolver = application.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("MediaStore refused $name")
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            return uri
        }
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
        dir.mkdirs()
        val file = File(dir, "$name.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return Uri.fromFile(file)
    }
}
