/*
 * Tests saving results: to the gallery through MediaStore, PDF export to Documents, bulk save, the
 * Saved screen, and the save format chosen in Image Settings. Two Robolectric shadows, registered
 * in SaveTest's @Config, make the output checkable without native graphics: ShadowPdfDocument
 * records each page's size and writes a short text PDF, and ShadowDrawingCanvas copies bitmap
 * pixels when one is drawn, so the watermark reaches the saved file. Each test launches
 * ImagineActivity with a chosen subscription, generates an image, opens the save sheet and reads
 * MediaStore or Documents back to check MIME type, folder, pending flag, header bytes and pixels.
 */
package com.vyroai.animeart

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.ReflectionHelpers
import java.io.OutputStream
import java.nio.file.Files
import java.nio.file.Paths
import kotlin.math.max
import kotlin.math.min

/** Robolectric has no PDF natives: the pages' sizes are kept, and the document is written as a minimal PDF. */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Returns a nonzero handle; the other native calls here ignore the handle they get.
     */
    @Implementation protected fun nativeCreateDocument(): Long = 1
    @Implementation protected fun nativeFinishPage(document: Long) {}
    @Implementation protected fun nativeClose(document: Long) {}
    /**
     * One 512x768 page gives "%PDF-1.4\n<< /Type /Page /MediaBox [0 0 512 768] >>\n%%EOF\n"; the
     * test counts "/Type /Page " to get the page count.
     */
    @Implementation protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        out.write(("%PDF-1.4\n" + pages.joinToString("") { "<< /Type /Page /MediaBox [0 0 ${it.first} ${it.second}] >>\n" } + "%%EOF\n").toByteArray())
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every document and every test until cleared;
         * the PDF test clears it first.
         */
        val pages = mutableListOf<Pair<Int, Int>>()

        @JvmStatic @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long {
            // Only width and height are recorded; the content rectangle is ignored.
            pages += width to height
            return 1
        }
    }
}

/**
 * Robolectric's default (legacy) canvas draws a bitmap into a rectangle only as a description: this
 * one also puts its pixels there (nearest neighbour), so the saved file carries the watermark on
 * every machine, without the native graphics runtime.
 */
@Implements(Canvas::class)
class ShadowDrawingCanvas : ShadowLegacyCanvas() {
    @Implementation
    override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
        // The legacy description is still recorded, so anything that reads it keeps working.
        super.drawBitmap(bitmap, src, dst, paint)
        // targetBitmap is null when the canvas has no bitmap, and then no pixels are copied.
        val target = ReflectionHelpers.getField<Bitmap?>(this, "targetBitmap") ?: return
        // A null src means the whole source bitmap.
        val from = src ?: Rect(0, 0, bitmap.width, bitmap.height)
        // Rows and columns are clipped to the target, so a dst rectangle that runs past an edge
        // writes only the part inside.
        for (y in max(0, dst.top.toInt()) until min(target.height, dst.bottom.toInt())) {
            for (x in max(0, dst.left.toInt()) until min(target.width, dst.right.toInt())) {
                // Nearest neighbour: with dst.left 10, dst width 50 and source width 100, x = 35
                // gives (25 * 100 / 50) = 50, so sx = from.left + 50.
                val sx = from.left + ((x - dst.left) * from.width() / dst.width()).toInt()
                val sy = from.top + ((y - dst.top) * from.height() / dst.height()).toInt()
                // coerceIn keeps rounding at the right or bottom edge inside the source bitmap.
                val pixel = bitmap.getPixel(sx.coerceIn(0, bitmap.width - 1), sy.coerceIn(0, bitmap.height - 1))
                // Fully transparent pixels leave the target as it was; any other pixel replaces it
                // without blending.
                if (Color.alpha(pixel) > 0) target.setPixel(x, y, pixel)
            }
        }
    }
}

/** J7 save to the gallery, PDF export, bulk save and the Saved screen; J8 the save format of Image Settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class, ShadowDrawingCanvas::class])
class SaveTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private lateinit var scenario: ActivityScenario<ImagineActivity>

    /**
     * Leaves the app on the home screen with prompt_field shown before the test body runs.
     */
    private fun start(premium: Boolean = false, test: () -> Unit) {
        app.returningUser()
        PlayBillingStandIn.setSubscribedForTest(premium)
        ActivityScenario.launch(ImagineActivity::class.java).use {
            scenario = it
            compose.waitForTag("prompt_field")
            test()
        }
    }

    private fun generate() {
        compose.onNodeWithTag("prompt_field").performTextInput("a red fox in snow")
        compose.onNodeWithTag("generate_button").performClick()
        compose.waitForTag("result_image", 20_000)
    }

    private fun shared() = scenario.sharedViewModel()

    /**
     * The in-memory result, drawn without a watermark, is the reference for the saved file.
     */
    private fun generated(): Bitmap = shared().selectedImages[0].images[0].bitmap

    private fun openImageSettings() {
        // Swipes from the left edge across the root to open the drawer.
        compose.onRoot().performTouchInput { swipeRight(startX = 5f, endX = right - 5f) }
        // The click fails while "Image Settings" is not yet on screen, and runCatching lets the
        // wait retry until it succeeds.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Image Settings").performClick() }.isSuccess }
        compose.waitForTag("image_settings")
    }

    private fun resolver() = ApplicationProvider.getApplicationContext<Context>().contentResolver

    /** One image in MediaStore. */
    private data class Stored(val uri: Uri, val mimeType: String, val folder: String, val pending: Int)

    /** The images MediaStore holds, pending ones too, oldest first. */
    private fun gallery(): List<Stored> {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val columns = arrayOf(MediaColumns._ID, MediaColumns.MIME_TYPE, MediaColumns.RELATIVE_PATH, MediaColumns.IS_PENDING)
        /**
         * Pending rows are included, so saved() can wait for IS_PENDING to drop to 0.
         */
        val args = Bundle().apply { putInt(MediaStore.QUERY_ARG_MATCH_PENDING, MediaStore.MATCH_INCLUDE) }
        return resolver().query(images, columns, args, null)!!.use { c ->
            generateSequence {
                // The sequence ends at the first null, when the cursor runs out; columns are read
                // by their position in the columns array.
                if (c.moveToNext()) Stored(ContentUris.withAppendedId(images, c.getLong(0)), c.getString(1), c.getString(2), c.getInt(3)) else null
            }.toList()
        }
    }

    /** Waits for the Saved screen and [count] finished images in MediaStore; the last one's bytes. */
    private fun saved(count: Int): ByteArray {
        compose.waitForTag("saved_image")
        // Waits for exactly count rows with none still pending, so a partly written file is never
        // read.
        compose.waitUntil(10_000) { gallery().let { all -> all.size == count && all.all { it.pending == 0 } } }
        return resolver().openInputStream(gallery().last().uri)!!.use { it.readBytes() }
    }

    private fun decode(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** The watermark's magenta in the bottom-left corner, inside the 24 px margin (or at [x]). */
    private fun hasWatermark(image: Bitmap, x: Int = 30) = image.getPixel(x, image.height - 30).let {
        // Magenta means high red and blue with low green at (x, height - 30).
        Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) > 200
    }

    @Test
    fun freeUserSavesTheWatermarkedImageAndTheSavedScreenShowsSharesAndGoesHome() {
        start {
            generate()
            compose.openSaveSheet()
            // JPEG is the sheet's preset format for a free user with no saved choice.
            compose.onNodeWithTag("result_format_JPEG").assertIsSelected()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            val bytes = saved(1)
            // The row id 1 in the expected URI requires the MediaStore to start empty for this
            // test.
            assertEquals(Stored(Uri.parse("content://media/external/images/media/1"), "image/jpeg", "Pictures/Genie/", 0), gallery().single())
            // The first two bytes combined little-endian: FF then D8 gives 0xD8FF, the JPEG
            // start-of-image marker.
            assertEquals(0xD8FF, (bytes[1].toInt() and 0xff shl 8) or (bytes[0].toInt() and 0xff))
            val image = decode(bytes)
            assertEquals(generated().width to generated().height, image.width to image.height)
            assertTrue(hasWatermark(image))
            // The watermark is only in the saved file, never in the shown bitmap.
            assertFalse(hasWatermark(generated()))
            compose.onNodeWithText("Saved to gallery").assertExists()
            // The More icon on the Saved screen opens a share chooser.
            compose.onNodeWithContentDescription("More icon").performClick()
            var activity: ImagineActivity? = null
            scenario.onActivity { activity = it }
            val share = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The shared stream is the gallery row that was just saved.
            assertEquals(gallery().single().uri, sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            compose.onNodeWithTag("saved_done").performClick()
            compose.waitForTag("prompt_field")
        }
    }

    @Test
    fun theWatermarkIsScaledToTheImageItIsDrawnOn() {
        compose.remixOfPickedImage(app) {
            compose.generateRemix()
            compose.openSaveSheet()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            // Two finished rows are expected; saved() returns the bytes of the last one.
            val image = decode(saved(2))
            assertTrue(image.width <= 300)
            assertTrue(hasWatermark(image))
            // Found near the left but not two pixels from the right edge, so the mark was scaled
            // to this width of 300 pixels or less rather than drawn across it.
            assertFalse(hasWatermark(image, x = image.width - 2))
        }
    }

    @Test
    fun formatChosenInImageSettingsIsKeptAndUsedByThePremiumSaveWithoutWatermark() {
        start(premium = true) {
            openImageSettings()
            compose.onNodeWithTag("format_PNG").performClick()
            compose.onNodeWithTag("format_PNG").assertIsSelected()
            // The choice is stored at once under "Save Image Type" as "png".
            assertEquals("png", app.prefs().getString("Save Image Type", null))
            compose.onNodeWithText("Back").performClick()
            compose.waitForTag("prompt_field")
            generate()
            compose.openSaveSheet()
            // A premium user sees no lock on any format.
            compose.onNodeWithText("🔒", substring = true).assertDoesNotExist()
            compose.onNodeWithTag("result_format_PNG").assertIsSelected()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            val bytes = saved(1)
            assertEquals("image/png", gallery().single().mimeType)
            // 0x89 is the first byte of the PNG signature.
            assertEquals(0x89, bytes[0].toInt() and 0xff)
            val image = decode(bytes)
            // The saved pixel matches the generated one where the watermark would be, so none was
            // drawn.
            assertEquals(generated().getPixel(30, image.height - 30), image.getPixel(30, image.height - 30))
        }
    }

    @Test
    fun premiumFormatsStayLockedForAFreeUser() {
        start {
            openImageSettings()
            compose.onNodeWithTag("format_PNG").performClick()
            compose.waitForTag("paywall")
            // The locked format leaves the preference unset, and JPG stays selected after the
            // paywall closes.
            assertNull(app.prefs().getString("Save Image Type", null))
            compose.onNodeWithTag("paywall_close").performClick()
            compose.onNodeWithTag("format_JPG").assertIsSelected()
            compose.onNodeWithText("Back").performClick()
            compose.waitForTag("prompt_field")
            generate()
            compose.openSaveSheet()
            compose.onNodeWithTag("result_format_PDF").performClick()
            compose.waitForTag("result_paywall")
            compose.onNodeWithTag("paywall_close").performClick()
            compose.onNodeWithTag("result_format_JPEG").assertIsSelected()
        }
    }

    @Test
    fun pdfExportWritesAOnePagePdfToDocuments() {
        // Clears pages left over from earlier tests, since the companion list outlives each test.
        ShadowPdfDocument.pages.clear()
        start(premium = true) {
            generate()
            compose.openSaveSheet()
            compose.onNodeWithTag("result_format_PDF").performClick()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            compose.waitForTag("saved_screen")
            val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            // single() also checks that exactly one Imagine_*.pdf file was written.
            val pdf = documents.listFiles()!!.single { it.name.startsWith("Imagine_") && it.name.endsWith(".pdf") }
            val text = pdf.readText()
            assertTrue(text.startsWith("%PDF"))
            assertEquals(1, Regex("/Type /Page ").findAll(text).count())
            // The page takes the generated image's size.
            assertEquals(generated().width to generated().height, ShadowPdfDocument.pages.single())
            // PDF export writes nothing to MediaStore.
            assertTrue(gallery().isEmpty())
        }
    }

    @Test
    fun pdfExportThatCannotBeWrittenReportsTheFailure() {
        start(premium = true) {
            generate()
            // Documents is a folder where no file can be created, so the PDF cannot be opened.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { delete(); Files.createSymbolicLink(toPath(), Paths.get("/proc")) }
            compose.openSaveSheet()
            compose.onNodeWithTag("result_format_PDF").performClick()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            compose.waitForTag("result_error")
            compose.onNodeWithTag("result_error").assertTextEquals("Saving failed")
            compose.onNodeWithTag("saved_screen").assertDoesNotExist()
        }
    }

    @Test
    fun bulkSaveSavesEveryResultAndShowsTheDisclaimerOnce() {
        start(premium = true) {
            generate()
            compose.onNodeWithTag("result_generate_more").performClick()
            compose.waitUntil(20_000) { shared().selectedImages.size == 2 }
            compose.openSaveSheet()
            compose.onNodeWithTag("result_download_DownloadAll").performClick()
            // The disclaimer dialog must be confirmed with OK before the first bulk save runs.
            compose.onNodeWithText("Save all results").assertExists()
            compose.onNodeWithText("OK").performClick()
            // Two results give two gallery rows.
            saved(2)
            // Back from the Saved screen returns to the results, where the save sheet can open
            // again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForTag("result_screen")
            compose.openSaveSheet()
            compose.onNodeWithTag("result_download_DownloadAll").performClick()
            // On the second bulk save the disclaimer is skipped, and two more rows bring the total
            // to four.
            compose.onNodeWithText("Save all results").assertDoesNotExist()
            saved(4)
        }
    }
}
