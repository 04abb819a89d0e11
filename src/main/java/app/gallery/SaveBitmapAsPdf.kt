package app.gallery

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Renders the bitmap as a one-page PDF whose page size equals the bitmap's pixel size.
 */
internal class SaveBitmapAsPdf(
    private val bitmap: Bitmap,
    private val uri: Uri?,
    private val options: ExportConfig,
) {
    suspend fun save(): Uri {
        val nameWithExtension = "Imagine_${System.currentTimeMillis()}.pdf"
        val pdfDocument = PdfDocument()
        val pageInfo =
            PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1)
                .create()
        val page = pdfDocument.startPage(pageInfo)

        page.canvas.drawBitmap(bitmap, 0f, 0f, null)

        pdfDocument.finishPage(page)

        // With no Uri given, the PDF goes to a timestamped file in public Documents, and the
        // folder is created first.
        val uri2 = uri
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

        // Write errors are only logged, and the Uri is returned either way.
        try {
            options.context.contentResolver.openAssetFileDescriptor(uri2, "w")?.apply {
                pdfDocument.writeTo(FileOutputStream(fileDescriptor))
                close()
            }
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        pdfDocument.close()

        return uri2
    }
}
