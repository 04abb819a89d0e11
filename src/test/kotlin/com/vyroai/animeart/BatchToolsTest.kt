/*
 * Robolectric tests that drive the batch-upscale tool through the UI. The drawer opens the tools
 * list. A non-premium tap reaches a locked gate that a failed purchase does not unlock. A premium
 * user picks device images from MediaStore, upscales them against app.backend and saves the
 * results kept selected. Helpers run in a fixed order in each test: images are inserted before
 * launch, selectInBatchGallery launches and selects, and upscale waits until the run ends.
 * Assertions read the requests app.backend recorded and the events logged to FirebaseAnalytics.
 */
package com.vyroai.animeart

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J15: the tools listing from the drawer, the premium gate, and batch upscale for a premium user. */
@RunWith(RobolectricTestRunner::class)
class BatchToolsTest {
    /**
     * Order 0 makes AppRule wrap the compose rule, so the backend is started and its URL set
     * before any activity launches, and torn down after.
     */
    @get:Rule(order = 0) val app = AppRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Only events whose name ends in _Tap. The tests take the size before a tap and drop that many
     * afterwards, which isolates the new tap.
     */
    private fun tapEvents() = FirebaseAnalytics.getInstance(context).loggedEvents.filter { it.first.endsWith("_Tap") }

    /** From home, the drawer's Tools item opens the tools listing. */
    private fun openTools() {
        rule.waitForTag("prompt_field")
        // A swipe from x = 2 at the left edge to 90% of the width, which is the gesture that opens
        // the drawer.
        rule.onAllNodes(isRoot())[0].performTouchInput { swipeRight(startX = 2f, endX = width * 0.9f) }
        // assertIsDisplayed throws until the sheet is visible; runCatching turns that into the
        // boolean waitUntil needs.
        rule.waitUntil(10_000) { runCatching { rule.onNodeWithTag("drawer").assertIsDisplayed() }.isSuccess }
        rule.onNodeWithText("Tools").performClick()
        rule.waitForTag("tool_Batch Upscale")
    }

    @Test
    fun notPremiumReachesTheGateAndStaysLockedAfterBuying() {
        app.returningUser()
        ActivityScenario.launch(ImagineActivity::class.java).use {
            openTools()
            val before = tapEvents().size
            rule.onNodeWithTag("tool_Batch Upscale").performClick()
            rule.waitForTag("batch_locked")
            // single() fails if the tap logged no _Tap event or more than one.
            val logged = tapEvents().drop(before).single()
            assertEquals("Batch_Upscale_Tap", logged.first)
            assertEquals("non_premium", logged.second!!.getString("user_type"))
            rule.onNodeWithTag("paywall_continue").performClick()
            // Billing is not set to subscribed here, so pressing continue ends with the
            // not-completed message, and the gate must still be there afterwards.
            rule.waitUntil(10_000) { rule.onAllNodesWithText("The purchase was not completed").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("batch_locked").assertExists()
            rule.onNodeWithTag("batch_upscale_next").assertDoesNotExist()
        }
    }

    /** A [w] x [h] device image, put into MediaStore as the camera or a download puts it there. */
    private fun deviceImage(name: String, w: Int, h: Int) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        // A null URI from insert means the row was not created; !! makes the test fail at this
        // point instead of later.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // PNG is lossless, so the quality value 100 has no effect; only the width and height
        // matter to the tests.
        context.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A premium user who gave gallery access starts the app with [names] on the device, opens Batch Upscale and taps them. */
    private fun selectInBatchGallery(names: List<String>): ActivityScenario<ImagineActivity> {
        app.returningUser()
        PlayBillingStandIn.setSubscribedForTest(true)
        // Without this grant the gallery would have no device images to list for selection.
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val scenario = ActivityScenario.launch(ImagineActivity::class.java)
        openTools()
        rule.onNodeWithTag("tool_Batch Upscale").performClick()
        // Waiting for the first image's tile ensures the media query has loaded before any tile is
        // tapped.
        rule.waitForTag("media_${names[0]}")
        names.forEach { rule.onNodeWithTag("media_$it").performClick() }
        return scenario
    }

    /** Goes on to the batch result and upscales at [scale] until every image has its answer. */
    private fun upscale(scale: Int) {
        rule.onNodeWithTag("batch_upscale_next").performClick()
        rule.waitForTag("batch_upscale_start")
        rule.onNodeWithTag("scale_$scale").performClick()
        rule.onNodeWithTag("batch_upscale_start").performClick()
        // The start button is disabled while the batch runs. Waiting until it is enabled again (up
        // to 20 s) means every selected image has a result or a failure.
        rule.waitUntil(20_000) { rule.onAllNodes(hasTestTag("batch_upscale_start") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun premiumUpscalesSelectedImagesAndSavesTheSelectedResults() {
        // The sizes make the x4 results easy to check: 40x30 becomes 160x120 and 20x50 becomes
        // 80x200. c.png is on the device but is never selected.
        listOf("a.png" to (40 to 30), "b.png" to (20 to 50), "c.png" to (10 to 10)).forEach { (n, s) -> deviceImage(n, s.first, s.second) }
        selectInBatchGallery(listOf("a.png", "b.png")).use {
            assertEquals("premium", tapEvents().last().second!!.getString("user_type"))
            upscale(4)
            rule.onNodeWithText("160 x 120  (selected)").assertExists()
            rule.onNodeWithText("80 x 200  (selected)").assertExists()
            // One upscale request per selected image, each carrying the chosen scale as the string
            // "4".
            assertEquals(listOf("4", "4"), app.backend.received.filter { it.path.endsWith("/upscale") }.map { it.fields["scale"] })
            // The second image is left out of the save in its before/after overlay.
            rule.onNodeWithTag("batch_result_1").performClick()
            rule.onNodeWithTag("batch_overlay_select").performClick()
            rule.onNodeWithText("Close").performClick()
            // Once deselected in the overlay, the second result's label loses its "(selected)"
            // suffix.
            rule.onNodeWithText("80 x 200").assertExists()
            rule.onNodeWithTag("batch_save").performClick()
            rule.waitForTag("batch_saved")
            // Scans every MediaStore image and keeps the URIs whose display name starts with
            // Upscaled_, which tells the saved results apart from the inputs.
            val saved = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!
                .use { c -> buildList { while (c.moveToNext()) if (c.getString(1).startsWith("Upscaled_")) add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))) } }
            assertEquals(1, saved.size)
            val bitmap = context.contentResolver.openInputStream(saved[0])!!.use { BitmapFactory.decodeStream(it) }
            assertEquals(160 to 120, bitmap.width to bitmap.height)
            rule.waitForTag("image_${saved[0]}")
            rule.onNodeWithTag("batch_saved_done").performClick()
            rule.waitForTag("tool_Batch Upscale")
        }
    }

    @Test
    fun anImagePickedUnderAllImagesIsPickedInItsAlbumTooAndUpscaledOnce() {
        // The package-level deviceImage is called here, not this class's private one, as the
        // qualified name shows.
        com.vyroai.animeart.deviceImage("Camera", 8, 8)
        selectInBatchGallery(listOf("Camera.png")).use {
            rule.onNodeWithTag("album_picker").performClick()
            rule.onNodeWithText("Pictures (1)").performClick()
            rule.onNodeWithTag("album_picker").assertTextEquals("Pictures")
            // After switching to the album, the same image still shows the check mark. The
            // selection follows the image itself, not the view it was picked in.
            rule.onNodeWithTag("media_Camera.png").assert(hasText("\u2713"))
            upscale(2)
            // Even though the image was visible in two views, only one upscale request is sent.
            assertEquals(1, app.backend.received.count { it.path.endsWith("/upscale") })
        }
    }

    @Test
    fun gallerySelectionStopsAtTheLimitAndFailedUpscalesCannotBeSaved() {
        // Eleven images, one more than the selection limit, so the last tap must be refused.
        val names = (1..11).map { "m$it.png" }
        names.forEach { deviceImage(it, 8, 8) }
        // Every upscale request will get status 500, so each result is expected to show as failed.
        app.backend.forcedStatus = 500
        selectInBatchGallery(names).use {
            rule.onNodeWithTag("selected_count").assertTextEquals("10 / 10")
            rule.onNodeWithText("You can select up to 10 images").assertExists()
            upscale(2)
            // Ten requests, not eleven: the image refused at the limit is never sent.
            assertEquals(10, app.backend.received.count { it.path.endsWith("/upscale") })
            rule.onAllNodesWithText("Failed: Forced status 500").onFirst().assertExists()
            // When no image succeeded, saving stays disabled.
            rule.onNodeWithTag("batch_save").assertIsNotEnabled()
            rule.onNodeWithText("Back").performClick()
            rule.waitForTag("batch_upscale_next")
        }
    }
}
