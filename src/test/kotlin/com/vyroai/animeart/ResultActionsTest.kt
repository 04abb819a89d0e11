/*
 * Runs the result screen of ImagineActivity under Robolectric and checks each of its actions.
 * Every test goes through results, which sets the user and subscription state, launches the
 * activity, types a prompt, taps Generate, waits for result_image and then runs the test body.
 * Checks read the shared view model and the requests recorded in app.backend.received, filtered by
 * path, so a test can count and inspect each generate, variation, upscale and facefix call. Waits
 * go through until, which idles the main looper before each poll so posted work can change the
 * state being polled.
 */
package com.vyroai.animeart

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import billing.PlayBillingStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J6: the actions of the result screen, after one Generate, as a free user (no ad ever loads). */
@RunWith(RobolectricTestRunner::class)
class ResultActionsTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    /**
     * RuleChain makes app the outer rule: its setup runs before the compose rule's and its
     * teardown runs after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Assigned only inside results, so shared(), image() and back() throw
     * UninitializedPropertyAccessException if they are called outside a results block.
     */
    private lateinit var scenario: ActivityScenario<ImagineActivity>

    /** Home, a prompt (and [onHome]), Generate, and the test on Results. */
    private fun results(prompt: String = PROMPT, premium: Boolean = false, onHome: () -> Unit = {}, test: () -> Unit) {
        // User state and subscription are set before launch, so the screens the activity opens
        // already reflect them; premium decides whether ad and paywall dialogs appear.
        app.returningUser()
        PlayBillingStandIn.setSubscribedForTest(premium)
        // use closes the scenario when the test body returns or throws, so each test starts from a
        // fresh activity.
        ActivityScenario.launch(ImagineActivity::class.java).use {
            scenario = it
            compose.waitForTag("prompt_field")
            compose.onNodeWithTag("prompt_field").performTextReplacement(prompt)
            // Runs after the prompt is typed and before Generate, so home-screen settings it
            // changes (aspect ratio, cfg) go into the first generate request.
            onHome()
            compose.onNodeWithTag("generate_button").performClick()
            compose.waitForTag("result_image", WAIT)
            test()
        }
    }

    private fun shared() = scenario.sharedViewModel()

    /**
     * First image of the first collection; throws IndexOutOfBoundsException while selectedImages
     * is empty.
     */
    private fun image() = shared().selectedImages[0].images[0]
    /**
     * Matches the exact path, e.g. sent("image/generate") keeps only "/android/image/generate"
     * requests, in the order the backend received them.
     */
    private fun sent(path: String) = app.backend.received.filter { it.path == "/android/$path" }
    private fun click(tag: String) = compose.onNodeWithTag(tag).performClick()
    private fun clickText(text: String) = compose.onNodeWithText(text).performClick()
    private fun until(condition: () -> Boolean) = compose.waitUntil(WAIT) {
        // Under Robolectric's paused looper, posted main-thread work runs only when the looper is
        // idled; without this the condition could stay false until WAIT expires.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
    /**
     * One node per collection in the strip, so the count follows selectedImages.size.
     */
    private fun thumbs() = compose.onAllNodesWithContentDescription("Style Slider Item")
    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** A free user's variation of the image (after the ad dialog); the new variation is selected. */
    private fun selectedVariation() {
        click("result_variations_button")
        clickText("Watch an ad")
        // The wait ends only when the ad-dialog choice has produced a variation and currentKey
        // points at its first entry.
        until { shared().currentKey.value.subIndex == 0 }
    }

    @Test
    fun generateMoreJoinsTheStripWhereATapSelectsAndRemoveTakesItOut() {
        results {
            click("result_generate_more")
            clickText("More options")
            until { shared().selectedImages.size == 2 }
            // One request from the first Generate and one from Generate more.
            assertEquals(2, sent("image/generate").size)
            thumbs().assertCountEquals(2)
            thumbs()[1].performClick()
            // collectionIndex 1 is the second thumbnail, so result_remove then takes out that
            // collection and leaves one.
            until { shared().currentKey.value.collectionIndex == 1 }
            click("result_remove")
            until { shared().selectedImages.size == 1 }
            thumbs().assertCountEquals(1)
        }
    }

    @Test
    fun variationsJoinTheSelectedImageAfterTheAdDialog() {
        results {
            selectedVariation()
            compose.waitForTag("result_variations", WAIT)
            // single() also checks that exactly one variation request was sent.
            assertEquals(PROMPT, sent("image/variation").single().fields["prompt"])
            // captions holds the image's variations, so one variation gives size 1.
            assertEquals(1, image().captions.size)
        }
    }

    @Test
    fun aVariationIsMadeWithItsOwnImagesPromptAndSeed() {
        // Premium, so Generate more and variations go out without the ad dialog.
        results(premium = true) {
            click("result_edit")
            compose.waitForTag("result_prompt_field")
            compose.onNodeWithTag("result_prompt_field").performTextReplacement("a grey wolf in the snow")
            // The edit is left with back, so the edited prompt is never applied and the variation
            // must still use PROMPT.
            back()
            click("result_generate_more")
            // Waits for both the second collection and the selection returning to the first, so
            // the variation below comes from the first image.
            until { shared().selectedImages.size == 2 && shared().currentKey.value.collectionIndex == 0 }
            click("result_variations_button")
            until { sent("image/variation").isNotEmpty() }
            val fields = sent("image/variation").single().fields
            // Prompt and seed are compared as one pair: the variation reuses the first generate
            // request's seed.
            assertEquals(PROMPT to sent("image/generate")[0].fields["seed"], fields["prompt"] to fields["seed"])
            // Generate more used a different seed, so a match with the first seed is not a
            // coincidence.
            assertNotEquals(fields["seed"], sent("image/generate")[1].fields["seed"])
        }
    }

    @Test
    fun upscalingResettingOrReportingAVariationLeavesTheMainImageAndItsVariations() {
        results {
            selectedVariation()
            // References are kept so the checks below use assertSame, which tests identity and not
            // equal pixels.
            val main = image().bitmap
            val variation = image().captions.single().bitmap
            click("result_enhance")
            click("result_upscale")
            clickText("Enhance image")
            // A width of 1024 marks the upscaled variation; the main image's bitmap must stay the
            // same object throughout.
            until { image().captions.single().bitmap.width == 1024 }
            assertSame(main, image().bitmap)
            click("result_reset_upscale")
            // Reset brings back the exact variation object, checked by identity.
            until { image().captions.single().bitmap === variation }
            assertSame(main, image().bitmap)
            // Back closes the enhance panel so the report button can be reached.
            back()
            click("result_report")
            clickText("Inappropriate Content")
            click("result_feedback_send")
            until { image().captions.single().isReported }
            assertSame(main, image().bitmap)
            // After a variation is reported, it must not be left showing loading.
            assertFalse(image().captions.single().isLoading)
        }
    }

    @Test
    fun enhanceUpscalesTheImageUndoBringsItBackAndFaceFixWithoutAFaceSaysSo() {
        results {
            val generated = image().bitmap
            click("result_enhance")
            compose.waitForTag("result_enhance_panel")
            click("result_upscale")
            clickText("Enhance image")
            until { image().bitmap.width == 1024 }
            // The scale goes to the backend as the string "2".
            assertEquals("2", sent("image/upscale").single().fields["scale"])
            click("result_reset_upscale")
            // Reset restores the generated bitmap object itself.
            until { image().bitmap === generated }
            click("result_face_fix")
            // Without a face the error shows and no facefix request is sent, so the face check
            // happens before any request.
            compose.waitForTag("result_error", WAIT)
            compose.onNodeWithText("No face found in this image.").assertExists()
            assertTrue(sent("image/facefix").isEmpty())
        }
    }

    @Test
    fun faceFixRestoresTheFacesAndUndoBringsTheImageBack() {
        // The stand-in paints this prompt in skin tones, where the face detection finds faces.
        results("a portrait of a man") {
            val generated = image().bitmap
            click("result_enhance")
            click("result_face_fix")
            // hasFaces turns true only after the facefix response is applied.
            until { image().hasFaces }
            assertEquals(1, sent("image/facefix").size)
            // The restored image is a new bitmap, not the generated one changed in place.
            assertNotSame(generated, image().bitmap)
            click("result_reset_face_fix")
            until { !image().hasFaces }
            assertSame(generated, image().bitmap)
        }
    }

    @Test
    fun editedPromptAndSeedRegenerate() {
        results {
            click("result_edit")
            compose.waitForTag("result_prompt_field")
            compose.onNodeWithTag("result_prompt_field").performTextReplacement("a grey wolf in the snow")
            clickText("Advanced Settings")
            compose.waitForTag("result_advanced_sheet")
            compose.onNodeWithTag("result_seed").performTextReplacement("4242")
            // The cfg slider is found by its SetProgress action; it(12f) calls that action with
            // 12, which is sent as "12.0".
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
            // Toggling the only toggleable node sends enhance_prompt as "true".
            compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
            clickText("Apply")
            compose.waitForTag("result_prompt_field")
            clickText("Update")
            // A free user gets the ad dialog on Update; choosing the ad lets the request go out.
            clickText("Watch an ad")
            // Waits for both the request and the new collection, so the fields read below are from
            // a completed regenerate.
            until { sent("image/generate").size == 2 && shared().selectedImages.size == 2 }
            val fields = sent("image/generate")[1].fields
            assertEquals("a grey wolf in the snow", fields["prompt"])
            assertEquals("4242", fields["seed"])
            assertEquals("12.0" to "true", fields["cfg"] to fields["enhance_prompt"])
        }
    }

    @Test
    fun updateAfterAnEditKeepsTheResultsSeedAspectRatioAndCfg() {
        // onHome picks 16:9 and cfg 12 on the home screen before the first Generate.
        results(premium = true, onHome = {
            clickText("16:9")
            click("settings_button")
            compose.onNodeWithTag("advanced_cfg").performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
            clickText("Done")
        }) {
            click("result_edit")
            compose.waitForTag("result_prompt_field")
            // Update with nothing changed; premium, so no dialog comes first.
            clickText("Update")
            until { sent("image/generate").size == 2 }
            // Destructuring takes the first two requests: the original and the update.
            val (first, second) = sent("image/generate").map { it.fields }
            // The update keeps the aspect ratio and cfg chosen on home and the first request's
            // seed.
            assertEquals(listOf("16:9", first["seed"], "12.0"), listOf(second["aspect_ratio"], second["seed"], second["cfg"]))
        }
    }

    @Test
    fun backClosesTheEnhancePanelOrTheSaveSheetAndKeepsTheResults() {
        results {
            click("result_enhance")
            compose.waitForTag("result_enhance_panel")
            back()
            // Back only closes the panel; the result image and its single collection must remain.
            compose.onNodeWithTag("result_enhance_panel").assertDoesNotExist()
            compose.openSaveSheet()
            back()
            compose.onNodeWithTag("result_save_sheet").assertDoesNotExist()
            compose.onNodeWithTag("result_image").assertExists()
            assertEquals(1, shared().selectedImages.size)
        }
    }

    @Test
    fun reportSendsTheChosenReasonWhileTheImageShowsLoadingThenSaveWorksAndItIsNotReportedAgain() {
        // commit writes the preference before results launches the activity.
        app.prefs().edit().putBoolean("rate_us", false).commit()
        results {
            click("result_report")
            compose.waitForTag("result_feedback_dialog")
            clickText("Inappropriate Content")
            // Responses are delayed by 1500 ms from here on, keeping the report in flight long
            // enough for result_loading to be seen.
            app.backend.delayMillis = 1_500
            click("result_feedback_send")
            compose.waitForTag("result_loading", WAIT)
            until { app.backend.feedback.isNotEmpty() }
            val fields = app.backend.feedback.single().fields
            assertEquals(PROMPT, fields["prompt"])
            // The chosen reason is sent in the field named "platform".
            assertEquals("Inappropriate Content", fields["platform"])
            // The image is uploaded as the multipart file "image".
            assertTrue(app.backend.feedback.single().files.containsKey("image"))
            until { image().isReported && !image().isLoading }
            // A reported image opens no feedback dialog again, yet saving still works.
            click("result_report")
            compose.onNodeWithTag("result_feedback_dialog").assertDoesNotExist()
            click("result_save")
            compose.waitForTag("result_save_sheet")
        }
    }

    @Test
    fun aReportInFlightHoldsGenerateMoreUntilItReturns() {
        results {
            click("result_report")
            clickText("Inappropriate Content")
            app.backend.delayMillis = 1_500
            click("result_feedback_send")
            // captionsGenerating.first is true while the report is in flight, and Generate more
            // must be disabled during that time.
            until { shared().generationFlow.value.captionsGenerating.first }
            compose.onNodeWithTag("result_generate_more").assertIsNotEnabled()
            until { image().isReported && !shared().generationFlow.value.captionsGenerating.first }
            compose.onNodeWithTag("result_generate_more").assertIsEnabled()
        }
    }

    @Test
    fun shareSendsTheSelectedImage() {
        results {
            click("result_share")
            until {
                var intent: Intent? = null
                // peekNextStartedActivity does not consume the intent, so nextStartedActivity
                // below still returns it.
                scenario.onActivity { intent = shadowOf(it).peekNextStartedActivity() }
                intent != null
            }
            scenario.onActivity {
                val chooser = shadowOf(it).nextStartedActivity
                // A chooser wraps the send intent in EXTRA_INTENT; if no wrapper is present, the
                // started intent itself is checked.
                val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
                assertEquals(Intent.ACTION_SEND, send.action)
                assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
            }
        }
    }

    @Test
    fun lockedActionsOpenThePaywallAndStayLocked() {
        results {
            click("result_generate_more")
            // For a free user, "Remove ads" in the Generate more dialog opens the paywall.
            clickText("Remove ads")
            compose.waitForTag("result_paywall")
            compose.onNodeWithTag("paywall_close").performClick()
            click("result_edit")
            compose.waitForTag("result_prompt_field")
            clickText("Update")
            clickText("Go Premium")
            compose.waitForTag("result_paywall")
            // Neither locked action sent a request, so only the first Generate is recorded.
            assertEquals(1, sent("image/generate").size)
        }
    }

    @Test
    fun aFailedActionShowsTheError() {
        results {
            // Later responses fail with status 500; the error shows and no variation is added.
            app.backend.forcedStatus = 500
            click("result_variations_button")
            clickText("Watch an ad")
            compose.waitForTag("result_error", WAIT)
            assertTrue(image().captions.isEmpty())
        }
    }

    private companion object {
        /**
         * Used for waits that cover a generation or another backend round trip.
         */
        const val WAIT = 30_000L
        const val PROMPT = "a red fox in the snow"
    }
}
