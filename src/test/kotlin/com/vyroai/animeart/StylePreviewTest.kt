/*
 * Drives the home style picker and the full-screen results preview through Compose, against the
 * backend that AppRule holds. RuleChain makes AppRule the outer rule, so its setup runs before the
 * Compose rule and its teardown after it. Each test goes through start, which marks a returning
 * user, sets the billing subscription, launches ImagineActivity and waits for home. The first test
 * checks that a free user is sent to the paywall for a premium style and that the chosen free
 * style is kept and sent. The second test, run as a premium user, generates two results and checks
 * that the preview follows the shown one.
 */
package com.vyroai.animeart

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import billing.PlayBillingStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9 the style picker from home; J10 the full-screen preview from the results. */
@RunWith(RobolectricTestRunner::class)
class StylePreviewTest {
    /**
     * Supplies backend and returningUser. It is chained below rather than annotated, which fixes
     * its order against the compose rule.
     */
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun start(premium: Boolean, test: (ActivityScenario<ImagineActivity>) -> Unit) {
        app.returningUser()
        // This is set before launch, so the subscription value is already in place when the
        // activity starts.
        PlayBillingStandIn.setSubscribedForTest(premium)
        ActivityScenario.launch(ImagineActivity::class.java).use {
            compose.waitForTag("prompt_field")
            test(it)
        }
    }

    private fun generate() {
        compose.onNodeWithTag("prompt_field").performTextInput("a lighthouse at night")
        compose.onNodeWithTag("generate_button").performClick()
        // Generation waits on the backend round trip, so this allows up to 20 seconds for the
        // result image.
        compose.waitForTag("result_image", 20_000)
    }

    /**
     * The full picker sits behind the style button's see-all link. Each click waits for the next
     * tag first.
     */
    private fun openPicker() {
        compose.onNodeWithTag("style_button").performClick()
        compose.waitForTag("styles_see_all")
        compose.onNodeWithTag("styles_see_all").performClick()
        compose.waitForTag("style_picker")
    }

    @Test
    fun styleFromThePickerOnHomeIsMarkedAndUsedInTheNextRequest() {
        start(premium = false) {
            openPicker()
            // A premium style opens the paywall for a free user and is not applied.
            compose.onNodeWithTag("style_card_Fantasy").performClick()
            compose.waitForTag("paywall")
            compose.onNodeWithTag("paywall_close").performClick()
            // After closing the paywall the picker is still shown, and the premium card must not
            // be selected.
            compose.onNodeWithTag("style_card_Fantasy").assertIsNotSelected()
            compose.onNodeWithTag("style_card_Watercolor").performClick()
            // Picking a free style closes the picker and returns home, hence the wait for the
            // prompt field.
            compose.waitForTag("prompt_field")
            openPicker()
            // Reopening the picker confirms that the choice was kept after the picker closed.
            compose.onNodeWithTag("style_card_Watercolor").assertIsSelected()
            compose.onNodeWithText("Back").performClick()
            compose.waitForTag("prompt_field")
            generate()
            // single throws unless exactly one generate request was received, so this also checks
            // that only one was sent.
            val sent = app.backend.received.single { it.path == "/android/image/generate" }.fields
            // Comparing as a pair reports both the id and the name in one failure message.
            assertEquals("6" to "Watercolor", sent["style_id"] to sent["style"])
        }
    }

    @Test
    fun previewOpensAtTheShownResultAndItsThumbnailsSwitchImages() {
        start(premium = true) { scenario ->
            generate()
            compose.onNodeWithTag("result_generate_more").performClick()
            // Read on the main thread, which also runs what the run has posted there.
            fun shared() = scenario.sharedViewModel()
            // The wait holds until the shared view model has two selected images, the first result
            // and the extra one, for up to 20 seconds.
            compose.waitUntil(20_000) { shared().selectedImages.size == 2 }
            // Index 1 is the second slider item, which belongs to the second result.
            compose.onAllNodesWithContentDescription("Style Slider Item")[1].performClick()
            // Proceeds only once the current key points at collection index 1, so the second
            // result is the one shown.
            compose.waitUntil { shared().currentKey.value.collectionIndex == 1 }
            compose.onNodeWithTag("result_image").performClick()
            compose.waitForTag("full_screen_preview")
            // The preview must open on the page of the result that was showing, here page 1.
            compose.onNodeWithTag("preview_page_1").assertIsDisplayed()
            compose.onNodeWithTag("thumbnail_0").performClick()
            // assertIsDisplayed throws while page 0 is not yet shown. runCatching turns that into
            // false, so the wait keeps polling.
            compose.waitUntil { runCatching { compose.onNodeWithTag("preview_page_0").assertIsDisplayed() }.isSuccess }
            compose.onNodeWithText("Back").performClick()
            // Back leaves the preview and must return to the results screen.
            compose.waitForTag("result_screen")
        }
    }
}
