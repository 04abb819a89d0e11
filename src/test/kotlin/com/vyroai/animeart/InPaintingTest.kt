/*
 * Drives the in-painting screen of ImagineActivity under Robolectric and checks the requests
 * recorded by the AppRule backend. Each test runs inside pickedImage, which adds a 3000 x 1000
 * picture to MediaStore, opens the screen from the drawer and picks gallery cell 0. The body runs
 * inside the scenario's use block, so the activity is closed when the test ends. mask draws one
 * stroke on the masking canvas and confirms it. The tests then filter the recorded inpaint
 * requests to check the prompt, the style, the mask's size, a second mask after an edit, and that
 * nothing is sent without a mask.
 */
package com.vyroai.animeart

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import com.vyroai.animeart.ui.activity.ImagineActivity
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13 in-painting: an image from the gallery, the area marked, a prompt, the result. */
@RunWith(RobolectricTestRunner::class)
class InPaintingTest {
    /**
     * The rule chain below makes this rule the outer one, so its setup runs before the compose
     * rule's and its teardown after it; the compose rule is empty because each test launches the
     * activity itself.
     */
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Keeps only the requests to the inpaint path, in the order the backend received them;
     * requests to any other path are left out.
     */
    private fun inPaints() = app.backend.received.filter { it.path == "/android/image/inpaint" }

    /** Opens in-painting from the drawer and picks a 3000 x 1000 device image (masked at a smaller size) for [test]. */
    private fun pickedImage(test: (ActivityScenario<ImagineActivity>) -> Unit) {
        // The picture is written before the activity launches, so it is already in MediaStore when
        // the gallery reads it.
        deviceImage("Camera", 3000, 1000)
        compose.openFromDrawer(app, "In-Painting", "inpainting_generate").use { scenario ->
            compose.onNodeWithText("Pick image").performClick()
            compose.pickFromGallery()
            // The mask control showing means the picked image has reached the in-painting screen.
            compose.waitForTag("inpainting_mask")
            test(scenario)
        }
    }

    /** Marks an area on the masking screen and leaves it with Done. */
    private fun mask() {
        compose.waitForTag("masking_canvas")
        // One rightward drag from x 50 to x 250 marks the area; generateWithoutAMaskSendsNothing
        // shows that without a mask the generate button stays disabled.
        compose.onNodeWithTag("masking_canvas").performTouchInput { swipeRight(startX = 50f, endX = 250f) }
        compose.onNodeWithTag("masking_done").performClick()
    }

    @Test
    fun pickMaskPromptThenGenerateShowsTheResult() {
        pickedImage {
            compose.onNodeWithTag("inpainting_mask").performClick()
            mask()
            // This hint appears once a mask exists, so the prompt is typed only after masking has
            // closed.
            compose.waitFor(hasText("Change the marked area"))
            compose.onNodeWithTag("inpainting_prompt").performTextReplacement("a red hat")
            compose.onNodeWithTag("inpainting_style").performClick()
            compose.waitForTag("style_card_Sketch")
            compose.onNodeWithTag("style_card_Sketch").performClick()
            compose.waitFor(hasText("Styles: Sketch"))
            compose.onNodeWithTag("inpainting_generate").performScrollTo().performClick()
            // Twenty seconds instead of the default wait, since the result arrives only after the
            // backend answers.
            compose.waitForTag("result_image", 20_000)
            // single fails if the click sent no request or more than one.
            val sent = inPaints().single()
            assertEquals("a red hat" to "Sketch", sent.fields["prompt"] to sent.fields["style"])
            val mask = ImageIO.read(sent.files.getValue("mask").inputStream())
            // The mask is drawn on a smaller canvas, yet it must reach the backend at the
            // picture's full 3000 x 1000 size.
            assertEquals(3000 to 1000, mask.width to mask.height)
            assertTrue(sent.files.getValue("image").isNotEmpty())
        }
    }

    @Test
    fun theResultsImageOpensMaskingWhoseNewMaskTheNextInPaintTakes() {
        pickedImage { scenario ->
            compose.onNodeWithTag("inpainting_mask").performClick()
            mask()
            compose.waitFor(hasText("Change the marked area"))
            compose.onNodeWithTag("inpainting_prompt").performTextReplacement("a red hat")
            compose.onNodeWithTag("inpainting_generate").performScrollTo().performClick()
            compose.waitForTag("result_image", 20_000)
            // The first mask's path is saved before the edit, so the final assertion can show that
            // the new mask replaced it.
            val firstMask = scenario.sharedViewModel().uiState.value.secondaryPath
            compose.onNodeWithTag("result_edit").performClick()
            compose.waitForTag("result_prompt_field")
            compose.onNodeWithContentDescription("Image to edit").performClick()
            mask()
            compose.waitForTag("result_prompt_field")
            compose.onNodeWithText("Update").performScrollTo().performClick()
            // A free user is offered an ad before the second generation, and accepting it lets the
            // request go out.
            compose.onNodeWithText("Watch an ad").performClick()
            // Calling waitForIdle inside the condition lets pending work run between checks; a
            // second inpaint request means the update was sent.
            compose.waitUntil(20_000) { compose.waitForIdle(); inPaints().size == 2 }
            assertNotEquals(firstMask, scenario.sharedViewModel().uiState.value.secondaryPath)
        }
    }

    @Test
    fun generateWithoutAMaskSendsNothing() {
        pickedImage {
            compose.onNodeWithTag("inpainting_prompt").performTextReplacement("a red hat")
            // The button is disabled while there is no mask; the click is still made to show that
            // it sends nothing.
            compose.onNodeWithTag("inpainting_generate").assertIsNotEnabled().performClick()
            compose.waitForIdle()
            // waitForIdle runs first, so any request the click might start would already be
            // recorded.
            assertTrue(inPaints().isEmpty())
        }
    }
}
