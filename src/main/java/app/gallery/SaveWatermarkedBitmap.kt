/*
 * Saves a bitmap in the chosen export format and returns a success flag with the saved Uri. PDF
 * goes to SaveBitmapAsPdf on the IO dispatcher and gets no watermark. Other formats work on a
 * mutable copy that may get a watermark in the bottom-left corner, then compress it at quality 100
 * into MediaStore. From Android Q on, a pending entry is inserted, written, then marked done; on
 * older versions a file is written under public Pictures and its path is registered. Failures
 * return false, with Uri.EMPTY, or with null for PDF.
 */
package app.gallery

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.graphics.drawable.toBitmap
import com.vyroai.animeart.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import export.ExportFormat
import kotlin.random.Random

internal class SaveWatermarkedBitmap(
    private val format: ExportFormat,
    private val exportConfig: ExportConfig,
    private val bitmap: Bitmap,
    private val withWatermark: Boolean,
    private val nameSuffix: String,
) {
    suspend fun save(): Pair<Boolean, Uri?> {
        try {
            if (format == ExportFormat.PDF) {
                val uri = withContext(Dispatchers.IO) {
                    SaveBitmapAsPdf(
                        bitmap = bitmap,
                        uri = null,
                        exportConfig = exportConfig
                    ).save()
                }

                // A failed PDF save pairs false with a null Uri, not Uri.EMPTY as the other
                // failure paths do.
                return if (uri != null) {
                    Pair(true, uri)
                } else {
                    Pair(false, uri)
                }

            }

            val context = exportConfig.context
            // Canvas needs a mutable bitmap, so drawing happens on this ARGB_8888 copy and the
            // caller's bitmap is left unchanged.
            val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

            // The watermark is only drawn when the flag is set
            if (withWatermark) {
                val watermarkBitmap =
                    context.resources.getDrawable(R.drawable.genie_watermark_png, context.theme)
                        .toBitmap()
                val canvas = Canvas(mutableBitmap)

                // The watermark takes its share of the image's width and keeps its own proportions.
                val scaledWidth = mutableBitmap.width.times(exportConfig.scale)
                // Example: a 1000-pixel-wide image with scale 0.25 gives width 250, and a 400x100
                // watermark gets height 250*100/400 = 62.5. With margin 20 on an 800-pixel-high
                // image, top is 800-(20+62.5) = 717.5.
                val scaledHeight = scaledWidth.times(watermarkBitmap.height).div(watermarkBitmap.width)
                val top = mutableBitmap.height.minus(exportConfig.margin.plus(scaledHeight))
                val left = exportConfig.margin.toFloat()

                // A null source rect stretches the whole watermark into the target rect; filtering
                // smooths the scaled pixels.
                canvas.drawBitmap(
                    watermarkBitmap,
                    null,
                    RectF(left, top, scaledWidth.plus(left), scaledHeight.plus(top)),
                    Paint().apply { isFilterBitmap = true })
            }

            // An empty suffix gives "Genie/"; "x" gives "Genie/Genie_x", with no trailing slash.
            val relativePath = if (nameSuffix.isEmpty()) "Genie/" else "Genie/Genie_$nameSuffix"
            val mimeType = format.mimeType
            val extension = format.extension
            // PDF has already returned above, so the else branch covers only other formats and
            // falls back to PNG.
            val compressFormat = when (format) {
                ExportFormat.PNG -> Bitmap.CompressFormat.PNG
                ExportFormat.JPEG -> Bitmap.CompressFormat.JPEG
                ExportFormat.WEBP -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.PNG
            }

            // The file name is a random number in [0, 100000000); it is not checked against
            // existing files.
            val name = Random.nextInt(0, 100_000_000)
            val resolver = context.contentResolver
            val uri: Uri?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "$name")
                    put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + "/" + relativePath
                    )
                    // The pending flag hides the entry until the bytes are written; it is cleared
                    // and applied with the update below.
                    put(MediaStore.Images.Media.IS_PENDING, true)
                }
                uri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (uri != null) {
                    resolver.openOutputStream(uri)?.use { outputStream ->
                        mutableBitmap.compress(compressFormat, 100, outputStream)
                    }
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
                    resolver.update(uri, contentValues, null, null)
                }
            } else {
                val imagesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).toString() + File.separator + relativePath
                val dir = File(imagesDir)
                if (!dir.exists()) dir.mkdirs()
                // Only this branch adds the format's extension to the file name.
                val file = File(dir, "$name.$extension")

                FileOutputStream(file).use { fOut ->
                    mutableBitmap.compress(compressFormat, 100, fOut)
                }

                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    // The DATA column registers the file already written above, so MediaStore
                    // indexes that path.
                    put(MediaStore.MediaColumns.DATA, file.absolutePath)
                }

                uri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // A failed insert reports failure, although the file written above stays on disk.
                if (uri == null) {
                    return Pair(false, Uri.EMPTY)
                }
            }

            return Pair(true, uri)
        } catch (e: FileNotFoundException) {
            return Pair(false, Uri.EMPTY)
        } catch (e: OutOfMemoryError) {
            return Pair(false, Uri.EMPTY)
        }

    }
}
