/*
 * Draws one bitmap onto a single-page PDF and writes it either to the given Uri or to a new
 * timestamped file in the public Documents directory. The PDF is written through a
 * content-resolver file descriptor. The target Uri is returned only when writing produced output;
 * otherwise the result is null.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class SaveBitmapAsPdf(
    private val bitmap: Bitmap,
    private val uri: Uri?,
    private val exportConfig: ExportConfig,
) {
    suspend fun save(): Uri? {
        val nameWithExtension = "Imagine_${System.currentTimeMillis()}.pdf"
        val pdfDocument = PdfDocument()
        // The page is exactly the bitmap's pixel size, so a bitmap drawn at 0,0 fills the whole
        // page. The page number is 1.
        val pageInfo =
            PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1)
                .create()
        val page = pdfDocument.startPage(pageInfo)

        page.canvas.drawBitmap(bitmap, 0f, 0f, null)

        pdfDocument.finishPage(page)

        // With no Uri given, the Documents directory is created if missing; appending "" leaves
        // the path unchanged.
        val targetUri = uri
            ?: Uri.fromFile(
                File(
                    (Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS
                    ).toString() + "").also {
                        val file = File(
                            it
                        )
                        if (!file.exists()) file.mkdirs()

                    }, nameWithExtension
                )
            )

        // A write error is logged and no Uri is returned, so the caller reports the export failed.
        val written = try {
            // This is true only when a descriptor was opened and written; a null descriptor yields
            // false without an exception.
            exportConfig.context.contentResolver.openAssetFileDescriptor(targetUri, "w")?.use {
                pdfDocument.writeTo(FileOutputStream(it.fileDescriptor))
            } != null
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
        pdfDocument.close()

        return targetUri.takeIf { written }
    }
}
