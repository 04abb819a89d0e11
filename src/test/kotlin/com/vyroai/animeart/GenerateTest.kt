/*
 * Robolectric tests of generation from home. A prompt is typed and Generate pressed. The result is
 * checked both through UI tags and through the shared view model's selected images, while
 * app.backend's recorded requests show what was sent. home() launches as a returning user and
 * stores the scenario that shared() reads, so every helper that touches the view model must run
 * inside home. Bitmaps are matched to prompts by the colour BackendStandIn.promptColor gives each
 * prompt.
 */
package com.vyroai.animeart

import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.BackendStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.TextToImageResult

/** J5 and the first part of J6: a prompt on home, Generate, and the image the backend made shows on Results. */
@RunWith(RobolectricTestRunner::class)
class GenerateTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Set only inside home(); calling shared() before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scenario: ActivityScenario<ImagineActivity>

    private fun home(test: () -> Unit) {
        app.returningUser()
        ActivityScenario.launch(ImagineActivity::class.java).use {
            scenario = it
            compose.waitForTag("prompt_field")
            test()
        }
    }

    private fun shared() = scenario.sharedViewModel()

    private fun generate(prompt: String) {
        compose.onNodeWithTag("prompt_field").performTextReplacement(prompt)
        compose.onNodeWithTag("generate_button").performClick()
    }

    /** Waits for condition; the main looper runs meanwhile, so the app's coroutines go on. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(WAIT) {
        // Draining the main looper inside each check lets main-thread coroutines and posted work
        // advance while waitUntil polls.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun sent(path: String) = app.backend.received.filter { it.path == path }

    /**
     * single() fails if there is not exactly one selected set; first() takes that set's first
     * image.
     */
    private fun shownBitmap(): Bitmap = shared().selectedImages.single().images.first().bitmap

    /** The share of the image in the prompt's colour: the stand-in paints its background in it. */
    private fun colourShare(bitmap: Bitmap, prompt: String): Float {
        val colour = BackendStandIn.promptColor(prompt).rgb
        // Samples every 8th pixel in both directions: a 512x512 image gives 64 x 64 = 4096
        // samples. The function returns the fraction of samples that match the prompt colour
        // exactly.
        val samples = (0 until bitmap.width step 8).flatMap { x -> (0 until bitmap.height step 8).map { y -> bitmap.getPixel(x, y) } }
        return samples.count { it == colour }.toFloat() / samples.size
    }

    private fun backHome() {
        compose.onNodeWithTag("result_back").performClick()
        compose.waitForTag("prompt_field")
    }

    @Test
    fun promptGenerateShowsItsImageOnResultsAndASecondGenerateWorks() {
        home {
            generate("a red fox in the snow")
            compose.waitForTag("result_image", WAIT)
            // single() also proves that one Generate press sent exactly one request.
            val fields = sent(GENERATE).single().fields
            assertEquals("a red fox in the snow", fields["prompt"])
            assertEquals("1:1", fields["aspect_ratio"])
            val first = shownBitmap()
            assertEquals(512 to 512, first.width to first.height)
            assertTrue(colourShare(first, "a red fox in the snow") > 0.5f)
            // The first element of captionsGenerating is false once the result is shown.
            assertFalse(shared().generationFlow.value.captionsGenerating.first)

            backHome()
            generate("a blue whale at dawn")
            // The second request and new images are waited for before the tag, so the old
            // result_image cannot satisfy the wait.
            until { sent(GENERATE).size == 2 && shared().selectedImages.isNotEmpty() }
            compose.waitForTag("result_image", WAIT)
            assertEquals("a blue whale at dawn", sent(GENERATE)[1].fields["prompt"])
            assertTrue(colourShare(shownBitmap(), "a blue whale at dawn") > 0.5f)
            // Under 10% of the first prompt's colour shows that the second result replaced the
            // first and is not a stale bitmap.
            assertTrue(colourShare(shownBitmap(), "a red fox in the snow") < 0.1f)
        }
    }

    @Test
    fun nonEnglishPromptIsTranslatedBeforeItIsSent() {
        home {
            generate("un zorro rojo en la nieve")
            compose.waitForTag("result_image", WAIT)
            val translate = sent(TRANSLATE).first()
            // The translate request carries the original text, the detected source language es and
            // the target en.
            assertEquals(mapOf("q" to "un zorro rojo en la nieve", "source" to "es", "target" to "en"), translate.fields)
            // Translation happens before generation: the translate request comes earlier in the
            // recorded order.
            assertTrue(app.backend.received.indexOf(translate) < app.backend.received.indexOf(sent(GENERATE).single()))
        }
    }

    @Test
    fun profaneOrBannedEnglishPromptsSendNothing() {
        home {
            generate("a photo of the shit")
            compose.waitForTag("result_error", WAIT)
            compose.onNodeWithText("OK").performClick()
            backHome()
            generate("a photo of the nude statue")
            compose.waitForTag("result_error", WAIT)
            // Neither the profane nor the banned prompt reached the generate endpoint, although
            // both showed an error.
            assertTrue(sent(GENERATE).isEmpty())
        }
    }

    @Test
    fun cancelStopsTheRunAndTheNextGenerateWorks() {
        home {
            // Each backend answer is held for 2 s, so the run is still in progress when the test
            // leaves Results.
            app.backend.delayMillis = 2_000
            generate("a slow river")
            compose.waitForTag("result_loading")
            until { sent(GENERATE).isNotEmpty() }
            backHome()
            // Sleeping past the 2 s delay gives a late answer time to arrive. The empty selection
            // that follows shows it was not kept.
            Thread.sleep(2_500)
            compose.waitForIdle()
            assertTrue(shared().selectedImages.isEmpty())
            app.backend.delayMillis = 0
            generate("a fast river")
            compose.waitForTag("result_image", WAIT)
            assertEquals("a fast river", shared().selectedImages.single().prompt)
        }
    }

    @Test
    fun onlyOneRunAtATimeAndAFailedCallShowsTheError() {
        home {
            val vm = shared()
            scenario.onActivity {
                // Both calls run in one main-thread block, so the second starts while the first is
                // still in flight.
                vm.submitPrompt("two lamps on a desk")
                vm.runGeneration(TextToImageResult)
                vm.runGeneration(TextToImageResult)
            }
            until { shared().selectedImages.isNotEmpty() }
            // Only one request was sent; the second runGeneration did not start another run.
            assertEquals(1, sent(GENERATE).size)

            app.backend.forcedStatus = 500
            generate("a broken bridge")
            compose.waitForTag("result_error", WAIT)
            // The failed call neither adds images nor clears the earlier result: the one image set
            // stays.
            assertEquals(1, shared().selectedImages.size)
        }
    }

    private companion object {
        /**
         * Upper limit in ms for the generation waits, which include backend round trips.
         */
        const val WAIT = 30_000L
        const val GENERATE = "/android/image/generate"
        const val TRANSLATE = "/android/language/translate"
    }
}
