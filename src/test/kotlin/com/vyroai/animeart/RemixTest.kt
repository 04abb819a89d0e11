/*
 * Holds the Compose test helpers for the gallery, crop and remix flows, used by RemixTest,
 * CropTest and other tests in this package. deviceImage writes blank PNGs to MediaStore.
 * openFromDrawer grants photo access, launches ImagineActivity as a returning user and opens a
 * drawer item. pickFromGallery and pickAndCrop choose a gallery cell and, for remix, confirm the
 * crop. remixOfPickedImage and generateRemix chain these steps into one remix. RemixTest checks
 * the art prompt requests recorded by the AppRule backend, including the size of the image sent.
 * CropTest hosts PhotoLabCropScreen alone and measures its output against the crop view's frame.
 */
package com.vyroai.animeart

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore.Images.Media
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.vyro.photolab.crop_custom_view.GestureCropImageView
import com.vyroai.animeart.ui.activity.ImagineActivity
import crop.PhotoLabCropScreen
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A [width] x [height] PNG put into MediaStore under Pictures/[folder], as a camera app puts it; returns its file path. */
fun deviceImage(folder: String, width: Int, height: Int): String {
    // The application's resolver is used, so the helper works before any activity is launched.
    val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
    val values = ContentValues().apply {
        // Each image in a folder gets the same display name; the row's own URI, not the name,
        // identifies it.
        put(Media.DISPLAY_NAME, "$folder.png")
        put(Media.MIME_TYPE, "image/png")
        put(Media.RELATIVE_PATH, "Pictures/$folder/")
        // Images given the same folder name share a BUCKET_ID, because equal strings have equal
        // hashCode values.
        put(Media.BUCKET_ID, folder.hashCode())
    }
    val uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values)!!
    // A new TYPE_INT_RGB image is all black; the tests only check its width and height.
    resolver.openOutputStream(uri)!!.use { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }
    // The cursor over the inserted URI has one row, and its DATA column gives the image's file
    // path.
    return resolver.query(uri, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
}

/** Starts the app on home as a returning user allowed to read photos, and opens [drawerItem] from the drawer. */
fun ComposeTestRule.openFromDrawer(app: AppRule, drawerItem: String, screenTag: String): ActivityScenario<ImagineActivity> {
    // READ_MEDIA_IMAGES is granted on the application shadow before launch, so the gallery can
    // read MediaStore without a permission prompt.
    shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    app.returningUser()
    val scenario = ActivityScenario.launch(ImagineActivity::class.java)
    waitForTag("prompt_field")
    // The swipe runs across the whole root, from x 5 to 5 px short of its right edge, to open the
    // drawer from home.
    onRoot().performTouchInput { swipeRight(startX = 5f, endX = right - 5f) }
    waitForTag("drawer")
    onNodeWithText(drawerItem).performClick()
    // Returns only once the target screen's tag is shown; callers close the scenario with use.
    waitForTag(screenTag)
    return scenario
}

/** Picks gallery cell [index] of the photo lab gallery the screen opened. */
fun ComposeTestRule.pickFromGallery(index: Int = 0) {
    // Cells are tagged by their position, so index 0 is the first cell of the grid that is
    // currently shown.
    waitForTag("gallery_item_$index")
    onNodeWithTag("gallery_item_$index").performClick()
}

/** Picks gallery cell [index] for a remix screen, which goes through crop: Done keeps the frame as it opens. */
fun ComposeTestRule.pickAndCrop(index: Int = 0) {
    pickFromGallery(index)
    waitForTag("crop_done")
    // No gesture is made before Done, so the frame's starting position decides which part of the
    // image is kept.
    onNodeWithTag("crop_done").performClick()
}

/** Opens Image Remix from the drawer and picks (and crops) a 300 x 500 device image for [test]. */
fun ComposeTestRule.remixOfPickedImage(app: AppRule, test: () -> Unit) {
    // A portrait 300 x 500 picture, so a square or wide frame trims its width.
    deviceImage("Camera", 300, 500)
    openFromDrawer(app, "Image Remix", "remix_generate").use {
        onNodeWithText("Pick image").performClick()
        pickAndCrop()
        // The remix screen shows the picked image under this description once the crop has
        // returned.
        waitFor(hasContentDescription("Image to remix"))
        test()
    }
}

/** A remix of the picked image with a prompt, until its result shows. */
fun ComposeTestRule.generateRemix() {
    // performTextReplacement clears any earlier text before writing the prompt.
    onNodeWithTag("remix_prompt").performTextReplacement("a fox in watercolour")
    onNodeWithTag("remix_generate").performClick()
    // Twenty seconds, because the result appears only after the backend answers.
    waitForTag("result_image", 20_000)
    // The run ends just after its image shows; the result actions are enabled once it has.
    waitFor(hasTestTag("result_edit") and isEnabled())
}

/** J11 photo lab gallery, J12 image remix and its mode picker, results and save. */
@RunWith(RobolectricTestRunner::class)
class RemixTest {
    /**
     * The app rule wraps the compose rule, so its setup runs first and its teardown last.
     */
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Remix requests are the ones sent to the art prompt path, in the order they were received.
     */
    private fun remixes() = app.backend.received.filter { it.path == "/android/art/prompt" }

    @Test
    fun pickCropSetPromptAndModeThenGenerateShowsTheRemixOfTheCroppedImage() {
        // One 300 x 500 picture, which becomes gallery cell 0.
        deviceImage("Camera", 300, 500)
        compose.openFromDrawer(app, "Image Remix", "remix_generate").use {
            compose.onNodeWithText("Pick image").performClick()
            compose.pickFromGallery()
            compose.waitForTag("crop_view")
            // A drag moves the image under the frame; it does not open the drawer.
            compose.onNodeWithTag("crop_view").performTouchInput { swipeRight() }
            // After the drag, the drawer must still be closed.
            compose.onNodeWithTag("drawer").assertIsNotDisplayed()
            compose.onNodeWithTag("crop_done").performClick()
            compose.waitFor(hasContentDescription("Image to remix"))
            compose.onNodeWithTag("remix_prompt").performTextReplacement("a fox in watercolour")
            compose.onNodeWithText("Styles").performClick()
            compose.onNodeWithTag("styles_see_all").performClick()
            compose.waitForTag("style_card_Sketch")
            compose.onNodeWithTag("style_card_Sketch").performClick()
            // Picking a style card returns to the remix screen.
            compose.waitForTag("remix_generate")
            compose.onNodeWithText("Mode: Anime").performClick()
            compose.waitForTag("remix_modes")
            // The mode sheet lists the modes by name, and the chosen one then shows on the mode
            // button.
            compose.onNodeWithText("Line Art").performClick()
            compose.waitFor(hasText("Mode: Line Art"))
            compose.onNodeWithTag("remix_generate").performClick()
            compose.waitForTag("result_image", 20_000)
            val sent = remixes().single()
            assertEquals("a fox in watercolour", sent.fields["prompt"])
            assertEquals("Line Art", sent.fields["mode"])
            assertEquals("Sketch", sent.fields["style"])
            // No model was picked, and the request still carries model 1.
            assertEquals("1", sent.fields["model"])
            // The frame is narrower than the picture: the crop keeps its height, not its width.
            val source = ImageIO.read(sent.files.getValue("image").inputStream())
            // With a 300 x 500 source, the height stays at 500 and the width comes out below 300.
            assertTrue(source.height == 500 && source.width < 300)
            val logged = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext()).loggedEvents
            // The recorded analytics events must include one for the Line Art mode.
            assertTrue(logged.any { it.first == "ImageRemix_LineArt_mode" })
            // The result is then saved to the gallery from the save sheet, and the confirmation
            // text must appear.
            compose.openSaveSheet()
            compose.onNodeWithTag("result_download_DownloadImage").performClick()
            compose.waitFor(hasText("Saved to gallery"))
        }
    }

    @Test
    fun galleryListsFoldersKeepsTheChosenTabAndThePickGoesBackToTheCaller() {
        // Two Camera images and one Downloads image, so the all-photos view counts 3.
        deviceImage("Camera", 640, 480)
        deviceImage("Camera", 640, 480)
        deviceImage("Downloads", 200, 100)
        compose.openFromDrawer(app, "Image Remix", "remix_generate").use { scenario ->
            compose.onNodeWithText("Pick image").performClick()
            compose.waitFor(hasText("3 photos"))
            compose.onNodeWithText("Folders").performClick()
            compose.waitFor(hasText("2 folders"))
            // Choosing the folder labelled Pictures (2) narrows the grid to two photos.
            compose.onNodeWithText("Pictures (2)").performClick()
            compose.waitFor(hasText("2 photos"))
            // Cell 1 of that folder is picked and cropped.
            compose.pickAndCrop(1)
            compose.waitFor(hasContentDescription("Image to remix"))
            // A Camera picture (640 x 480, not the 200 x 100 download), cropped to the frame.
            assertEquals(480, scenario.sharedViewModel().uiState.value.primaryBitmap!!.height)
        }
    }

    @Test
    fun aFreeUsersPremiumStyleOrModelOpensThePaywallAndIsNotSent() {
        compose.remixOfPickedImage(app) {
            compose.onNodeWithText("Styles").performClick()
            compose.onNodeWithText("Pixel Art (Pro)").performClick()
            compose.waitForTag("paywall")
            // Closing the paywall returns to the remix screen without applying the premium choice.
            compose.onNodeWithTag("paywall_close").performClick()
            compose.onNodeWithText("Models").performClick()
            compose.onNodeWithText("Remix V2").performClick()
            compose.waitForTag("paywall")
            compose.onNodeWithTag("paywall_close").performClick()
            compose.onNodeWithTag("remix_generate").performClick()
            compose.waitForTag("result_image", 20_000)
            val sent = remixes().single().fields
            // An empty style and model 1 show that neither premium choice was kept in the request.
            assertEquals("" to "1", sent["style"] to sent["model"])
        }
    }

    /** A remix of a picked 300 x 500 image, then the test on the results' edit sheet. */
    private fun remixResultsEdit(test: () -> Unit) {
        compose.remixOfPickedImage(app) {
            compose.generateRemix()
            compose.onNodeWithTag("result_edit").performClick()
            compose.waitForTag("result_prompt_field")
            test()
        }
    }

    /** Update on the edit sheet, past the free user's ad offer, until the second remix is sent. */
    private fun updateRemix() {
        compose.onNodeWithText("Update").performScrollTo().performClick()
        compose.onNodeWithText("Watch an ad").performClick()
        // waitForIdle inside the condition lets the request go out; two remix requests in all
        // means the update was sent.
        compose.waitUntil(20_000) { compose.waitForIdle(); remixes().size == 2 }
    }

    @Test
    fun aModePickedOnTheResultsIsUsedByTheNextRemix() {
        remixResultsEdit {
            // The first remix's request carried a non-empty seed.
            assertTrue(remixes().single().fields["seed"]!!.isNotEmpty())
            compose.onNodeWithText("Remix mode").performScrollTo().performClick()
            compose.waitFor(hasText("Mode: Anime"))
            compose.onNodeWithText("Line Art").performClick()
            compose.waitForTag("result_prompt_field")
            updateRemix()
            // The second request, at index 1, carries the mode chosen on the results screen.
            assertEquals("Line Art", remixes()[1].fields["mode"])
        }
    }

    @Test
    fun anImageChangedOnTheResultsIsSentByTheNextRemix() {
        // A second picture, 640 x 480, is added next to the 300 x 500 one that remixResultsEdit
        // adds.
        deviceImage("Downloads", 640, 480)
        remixResultsEdit {
            compose.onNodeWithContentDescription("Image to edit").performClick()
            // The other picture of the two (the first remix sent cell 0): 480 or 500 high once cropped.
            compose.pickAndCrop(1)
            compose.waitForTag("result_prompt_field")
            updateRemix()
            // Reads the height of the image in each of the two requests, first and second in the
            // order they were sent.
            val (first, second) = remixes().map { ImageIO.read(it.files.getValue("image").inputStream()).height }
            // Different heights show that the second remix used the newly picked picture.
            assertNotEquals(first, second)
        }
    }

    @Test
    fun aModePickLeavesTheTextToImageAspectRatioAt1To1() {
        compose.openFromDrawer(app, "Image Remix", "remix_generate").use { scenario ->
            compose.onNodeWithText("Mode: Anime").performClick()
            compose.waitForTag("remix_modes")
            compose.onNodeWithText("Line Art").performClick()
            compose.waitFor(hasText("Mode: Line Art"))
            // Going back from the remix screen returns to home.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForTag("prompt_field")
            // The mode picked for remix must not change home's 1:1 aspect ratio selection.
            compose.onNodeWithText("1:1").assertIsSelected()
            compose.onNodeWithTag("prompt_field").performTextInput("a lighthouse at dawn")
            compose.onNodeWithTag("generate_button").performClick()
            compose.waitUntil(10_000) { compose.waitForIdle(); app.backend.received.any { it.path == "/android/image/generate" } }
            // first takes the earliest generate request, whose aspect ratio must be 1:1.
            assertEquals("1:1", app.backend.received.first { it.path == "/android/image/generate" }.fields["aspect_ratio"])
        }
    }

    @Test
    fun withoutAnImageNothingIsSentAndALockedModeOpensOnlyForPremium() {
        compose.openFromDrawer(app, "Image Remix", "remix_generate").use {
            // No image has been picked, so the button is disabled and the click is made to show
            // that nothing is sent.
            compose.onNodeWithTag("remix_generate").assertIsNotEnabled().performClick()
            compose.onNodeWithText("Mode: Anime").performClick()
            compose.waitForTag("remix_modes")
            compose.onNodeWithText("Cartoon").performClick()
            // For a free user Cartoon is locked; OK closes the notice and leaves the mode list
            // open.
            compose.waitForTag("remix_mode_locked")
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithTag("remix_modes").assertExists()
            compose.onNodeWithText("Back").performClick()
            compose.waitFor(hasText("Mode: Anime"))

            // Once the user is subscribed, the same pick changes the mode instead of showing the
            // notice.
            PlayBillingStandIn.setSubscribedForTest(true)
            compose.onNodeWithText("Mode: Anime").performClick()
            compose.waitForTag("remix_modes")
            compose.onNodeWithText("Cartoon").performClick()
            compose.waitFor(hasText("Mode: Cartoon"))
            // No remix request was sent while free or after subscribing.
            assertTrue(remixes().isEmpty())
        }
    }
}

/** J14: the crop screen writes the part of the image under the frame, at the frame's size in image pixels. */
@RunWith(RobolectricTestRunner::class)
class CropTest {
    /**
     * A bare ComponentActivity hosts the crop screen on its own, outside the app's navigation.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Searches the view tree depth-first for the first GestureCropImageView, whose frame is read
     * from the View itself.
     */
    private fun View.find(): GestureCropImageView? =
        this as? GestureCropImageView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }

    @Test
    fun doneReturnsTheFramedPartOfTheImage() {
        // A 400 x 200 wide picture, so the frame's aspect ratio decides how much width is kept.
        val source = File.createTempFile("wide", ".png").apply { ImageIO.write(BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", this) }
        // Set by onCropped to the path of the written image; it stays null until the crop answers.
        var cropped: String? = null
        compose.setContent { PhotoLabCropScreen(source.absolutePath, onBack = {}, onCropped = { cropped = it }) }
        compose.waitForIdle()
        compose.onNodeWithTag("crop_done").performClick()
        // The crop runs on AsyncTask's pool and answers on the main looper.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); cropped != null }
        // Only the frame's width-to-height ratio is used below.
        val frame = compose.activity.window.decorView.find()!!.cropRect
        // The image is drawn to cover the frame, so its whole height fits the frame's height.
        val image = ImageIO.read(File(cropped!!))
        assertEquals(200, image.height)
        // The width is the frame's ratio times the 200 px height; a 1:1 frame, for example, gives
        // 200.
        assertEquals((frame.width() / frame.height() * 200).roundToInt(), image.width)
    }
}
