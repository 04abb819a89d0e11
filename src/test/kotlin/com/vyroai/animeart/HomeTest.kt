/*
 * Robolectric tests of the text-to-image home screen. The typed prompt, style, model, negative
 * prompt and advanced settings must show up as fields of the next /android/image/generate request.
 * Length limits follow the premium flag. Pro choices open the paywall. First-start banners, the
 * privacy dialog and inspirations behave as expected. Generated prompts persist in a history that
 * outlives relaunches. AppRule runs before the compose rule. Each test marks itself a returning
 * user where it needs to start on home. Requests are read from app.backend and analytics from
 * FirebaseAnalytics' logged events.
 */
package com.vyroai.animeart

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.RemoteConfigDefaults
import app.remoteconfig.RemoteConfigProvider
import billing.PlayBillingStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J3 (the text-to-image home screen and its controls) and J4 (prompt history in Room). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Order 0 runs AppRule's setup before the compose rule's, so the backend is up and the base
     * URL set before launch.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    /**
     * A getter, so each read fetches the current logged-event list; clear() on it resets what
     * later assertions see.
     */
    private val events get() = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext<Context>()).loggedEvents

    /**
     * Returns only after the prompt field exists, which means home is composed.
     */
    private fun launch(): ActivityScenario<ImagineActivity> =
        ActivityScenario.launch(ImagineActivity::class.java).also { rule.waitForTag("prompt_field") }

    /**
     * Reads the EditableText semantics property, so it works only on text fields and throws on
     * other nodes.
     */
    private fun text(tag: String) = rule.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    private fun tapIn(sheet: String, label: String) {
        rule.waitFor(hasText(label) and hasAnyAncestor(hasTestTag(sheet)))
        // The click goes through the semantics OnClick action instead of a touch, so a row works
        // even when it lies outside the visible part of its sheet. The sheet-ancestor match avoids
        // hitting the same label elsewhere on screen.
        rule.onNode(hasText(label) and hasAnyAncestor(hasTestTag(sheet))).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    /** Presses Generate and answers the fields of the text-to-image request the backend got. */
    private fun generate(): Map<String, String> {
        val before = app.backend.received.size
        rule.onNodeWithTag("generate_button").performClick()
        // drop(before) ignores requests from earlier presses. waitForIdle inside the check lets
        // the UI advance between polls.
        rule.waitUntil(10_000) { rule.waitForIdle(); app.backend.received.drop(before).any { it.path == "/android/image/generate" } }
        // The first generate request after this press, reduced to its form fields.
        return app.backend.received.drop(before).first { it.path == "/android/image/generate" }.fields
    }

    /** Shows the negative-prompt field and types [text] into it. */
    private fun typeNegativePrompt(text: String) {
        // The negative-prompt field is hidden until this label is clicked.
        rule.onNodeWithText("Negative prompt").performClick()
        rule.waitForTag("negative_prompt_field")
        rule.onNodeWithTag("negative_prompt_field").performTextInput(text)
    }

    private fun backFromResults() {
        rule.waitForTag("result_back")
        rule.onNodeWithTag("result_back").performClick()
        rule.waitForTag("prompt_field")
    }

    @Test
    fun promptStyleModelAndNegativePromptReachTheNextRequest() {
        app.returningUser()
        launch().use { scenario ->
            rule.onNodeWithTag("prompt_field").performTextInput("a red fox in snow")
            // The counter shows characters used out of the limit: "a red fox in snow" is 17
            // characters.
            rule.onNodeWithTag("prompt_counter", useUnmergedTree = true).assertTextEquals("17/500")
            // recreate() rebuilds the activity as a configuration change would; the prompt must
            // survive it.
            scenario.recreate()
            rule.waitForTag("prompt_field")
            assertEquals("a red fox in snow", text("prompt_field"))
            rule.onNodeWithTag("style_button").performClick()
            tapIn("styles_sheet", "Watercolor")
            rule.onNodeWithTag("style_button").assertTextEquals("Watercolor")
            rule.onNodeWithTag("model_button").performClick()
            tapIn("models_sheet", "Anime V2")
            rule.onNodeWithTag("model_button").assertTextEquals("Anime V2")
            typeNegativePrompt("blurry")
            val sent = generate()
            assertEquals("a red fox in snow", sent["prompt"])
            assertEquals("blurry", sent["negative_prompt"])
            assertEquals("Watercolor", sent["style"])
            // The sent ids are what these particular style and model picks map to.
            assertEquals("6", sent["style_id"])
            assertEquals("3", sent["model_id"])
            // No ratio was picked, so the request carries the default 1:1.
            assertEquals("1:1", sent["aspect_ratio"])
        }
    }

    @Test
    fun backFromResultsKeepsTheNegativePromptShownAndSent() {
        app.returningUser()
        launch().use {
            rule.onNodeWithTag("prompt_field").performTextInput("a red fox in snow")
            typeNegativePrompt("blurry")
            generate()
            backFromResults()
            assertEquals("blurry", text("negative_prompt_field"))
            assertEquals("blurry", generate()["negative_prompt"])
        }
    }

    @Test
    fun promptLimitsAre3To500Or700ForPremium() {
        app.returningUser()
        launch().use {
            // Boundaries on both sides of the free range: 2 and 501 disable Generate, while 3 and
            // 500 enable it.
            for ((length, valid) in listOf(2 to false, 3 to true, 500 to true, 501 to false)) {
                rule.onNodeWithTag("prompt_field").performTextReplacement("a".repeat(length))
                rule.onNodeWithTag("prompt_counter", useUnmergedTree = true).assertTextEquals("$length/500")
                rule.onNodeWithTag("generate_button").run { if (valid) assertIsEnabled() else assertIsNotEnabled() }
            }
            // Turning on premium raises the limit to 700 in the running activity, with no
            // relaunch.
            PlayBillingStandIn.setSubscribedForTest(true)
            for ((length, valid) in listOf(700 to true, 701 to false)) {
                rule.onNodeWithTag("prompt_field").performTextReplacement("a".repeat(length))
                rule.onNodeWithTag("prompt_counter", useUnmergedTree = true).assertTextEquals("$length/700")
                rule.onNodeWithTag("generate_button").run { if (valid) assertIsEnabled() else assertIsNotEnabled() }
            }
        }
    }

    @Test
    fun premiumChoicesOpenThePaywallUntilTheUserIsPremium() {
        app.returningUser()
        launch().use {
            // Cleared so the event assertions see only this test's taps.
            events.clear()
            rule.onNodeWithTag("prompt_field").performTextInput("a castle on a hill")
            rule.onNodeWithText("9:16").performClick()
            rule.waitForTag("paywall")
            rule.onNodeWithTag("paywall_close").performClick()
            rule.onNodeWithTag("style_button").performClick()
            tapIn("styles_sheet", "Fantasy (Pro)")
            rule.waitForTag("paywall")
            rule.onNodeWithTag("paywall_close").performClick()
            rule.onNodeWithTag("model_button").performClick()
            tapIn("models_sheet", "Imagine V5 (Pro)")
            rule.waitForTag("paywall")
            rule.onNodeWithTag("paywall_close").performClick()
            // An AR_2 event was logged during the gated taps.
            assertTrue(events.any { it.first == "AR_2" })
            PlayBillingStandIn.setSubscribedForTest(true)
            rule.onNodeWithText("16:9").performClick()
            // Now premium, the 16:9 ratio is accepted. The model id and empty style show that
            // neither pro pick was kept while the paywall was closed unpaid.
            val sent = generate()
            assertEquals("16:9", sent["aspect_ratio"])
            assertEquals("1", sent["model_id"])
            assertEquals("", sent["style"])
        }
    }

    @Test
    fun theModelsSheetMarksTheCurrentModel() {
        app.returningUser()
        launch().use {
            rule.onNodeWithTag("model_button").performClick()
            // Exactly one row is bold, the current model; the wait covers the sheet's opening
            // animation.
            rule.waitUntil(10_000) { boldIn("models_sheet") == listOf("Imagine V4") }
            tapIn("models_sheet", "Anime V2")
            rule.onNodeWithTag("model_button").performClick()
            rule.waitUntil(10_000) { boldIn("models_sheet") == listOf("Anime V2") }
        }
    }

    /** The rows of sheet drawn in bold: the marked ones. */
    private fun boldIn(sheet: String): List<String> =
        rule.onAllNodes(hasAnyAncestor(hasTestTag(sheet)) and SemanticsMatcher.keyIsDefined(SemanticsActions.GetTextLayoutResult))
            .fetchSemanticsNodes().filter { node ->
                val layouts = mutableListOf<TextLayoutResult>()
                // The GetTextLayoutResult action fills the list with the node's text layout, which
                // holds the style the text was drawn with.
                node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
                // single() expects one layout per text node.
                layouts.single().layoutInput.style.fontWeight == FontWeight.Bold
            }.map { it.config[SemanticsProperties.Text].joinToString() }

    @Test
    fun advancedSettingsReachTheRequestAndPinsSurviveARestart() {
        app.returningUser()
        launch().use {
            rule.onNodeWithTag("prompt_field").performTextInput("a lighthouse at night")
            rule.onNodeWithTag("settings_button").performClick()
            rule.waitForTag("advanced_seed")
            rule.onNodeWithTag("advanced_seed").performTextInput("1234")
            // SetProgress moves the slider as a drag would; 12f is later sent as "12.0".
            rule.onNodeWithTag("advanced_cfg").performSemanticsAction(SemanticsActions.SetProgress) { it(12f) }
            rule.onNodeWithTag("advanced_steps").performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
            rule.onNodeWithTag("advanced_high_res").performSemanticsAction(SemanticsActions.OnClick)
            // High res starts on, so a single OnClick switches it off, and "false" is sent.
            rule.onNodeWithTag("advanced_high_res").assertIsOff()
            rule.onNodeWithTag("pin_Seed").performClick()
            // Pinning changes the button label to Unpin.
            rule.onNodeWithTag("pin_Seed").assertTextEquals("Unpin")
            rule.onNodeWithText("Done").performClick()
            rule.onNodeWithTag("settings_button").performClick()
            rule.waitForTag("advanced_seed")
            // The seed typed before closing is still there when the sheet reopens.
            assertEquals("1234", text("advanced_seed"))
            rule.onNodeWithText("Randomize").performClick()
            val seed = text("advanced_seed")
            // Randomize replaces the seed. The new value, not 1234, is what must be sent.
            assertNotEquals("1234", seed)
            rule.onNodeWithText("Done").performClick()
            val sent = generate()
            assertEquals(seed, sent["seed"])
            assertEquals("12.0", sent["cfg"])
            assertEquals("40", sent["steps"])
            assertEquals("false", sent["high_res"])
        }
        // The pin is stored under this preferences key, which is how it survives the relaunch
        // below.
        assertTrue(app.prefs().getBoolean("text to image/ttm seed", false))
        launch().use {
            rule.onNodeWithTag("settings_button").performClick()
            rule.waitForTag("pin_Seed")
            rule.onNodeWithTag("pin_Seed").assertTextEquals("Unpin")
            // Only the pinned setting is marked; CFG scale, never pinned, still offers Pin.
            rule.onNodeWithTag("pin_CFG scale").assertTextEquals("Pin")
        }
    }

    @Test
    fun theHighResSwitchStartsFromRemoteConfig() {
        app.returningUser()
        RemoteConfigProvider.getInstance()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(RemoteConfigDefaults.ENABLE_HIGH_RES_TOGGLE to false))
        try {
            launch().use {
                rule.onNodeWithTag("settings_button").performClick()
                rule.waitForTag("advanced_high_res")
                rule.onNodeWithTag("advanced_high_res").assertIsOff()
            }
        } finally {
            // Restored in finally so later tests in the same process see
            // RemoteConfigDefaults.values again, even if the assertion fails.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(RemoteConfigDefaults.values)
        }
    }

    @Test
    fun hintBannersShowOnTheFirstStartAndGeniePromotionOnTheSecond() {
        app.returningUser()
        launch().use {
            // The first launch shows the hint banners, not the genie sheet.
            rule.waitForTag("hint_banners")
            rule.onNodeWithTag("genie_sheet").assertDoesNotExist()
            rule.onNodeWithText("Close").performClick()
            rule.onNodeWithTag("hint_banners").assertDoesNotExist()
        }
        launch().use {
            // The second launch shows the genie sheet instead of the banners.
            rule.waitForTag("genie_sheet")
            rule.onNodeWithTag("hint_banners").assertDoesNotExist()
            rule.onNodeWithText("Got it").performClick()
            rule.onNodeWithTag("genie_sheet").assertDoesNotExist()
            rule.onNodeWithTag("prompt_field").performTextInput("a red fox in snow")
            generate()
            backFromResults()
            // After generating and returning, the genie sheet is not shown again.
            rule.onNodeWithTag("genie_sheet").assertDoesNotExist()
        }
    }

    @Test
    fun anInspirationFillsThePromptAndClosingOneIsLogged() {
        app.returningUser()
        launch().use {
            events.clear()
            val prompt = "A cat astronaut floating among colourful planets"
            rule.onNodeWithText(prompt).performClick()
            rule.waitForTag("inspiration_dialog")
            tapIn("inspiration_dialog", "Close")
            rule.onNodeWithTag("inspiration_dialog").assertDoesNotExist()
            // One close logs two events: the dialog cancel and the inspirations cross.
            assertTrue(events.any { it.first == "Inspiration_Dialog_Cancel" })
            assertTrue(events.any { it.first == "Inspirations_Cross" })
            rule.onNodeWithText(prompt).performClick()
            rule.onNodeWithText("Try this prompt").performClick()
            // Choosing Try this prompt copies the inspiration's text into the prompt field.
            rule.waitUntil { text("prompt_field") == prompt }
        }
    }

    @Test
    fun privacyDialogShowsUntilAccepted() {
        // Onboarded but without privacy acceptance, so the privacy dialog must show.
        app.prefs().edit().putBoolean("onboarded_flag", true).commit()
        launch().use {
            rule.waitForTag("privacy_dialog")
            rule.onNodeWithText("Accept").performClick()
            rule.onNodeWithTag("privacy_dialog").assertDoesNotExist()
        }
        assertTrue(app.prefs().getBoolean("AppPrivacyPolicy", false))
        launch().use {
            // Advancing the compose clock by 2 s and also sleeping 1.5 s gives any delayed dialog
            // time to appear before the test asserts that it is absent.
            rule.mainClock.advanceTimeBy(2_000)
            Thread.sleep(1_500)
            rule.waitForIdle()
            rule.onNodeWithTag("privacy_dialog").assertDoesNotExist()
        }
    }

    @Test
    fun aGeneratedPromptIsKeptInHistoryReusedWithItsNegativePromptShownAndDeleted() {
        app.returningUser()
        val prompt = "a quiet harbour at dawn"
        launch().use {
            rule.onNodeWithTag("prompt_field").performTextInput(prompt)
            rule.onNodeWithTag("style_button").performClick()
            tapIn("styles_sheet", "Watercolor")
            typeNegativePrompt("blurry")
            generate()
        }
        launch().use {
            // Relaunching leaves the prompt field empty; only the history holds the earlier
            // prompt.
            assertEquals("", text("prompt_field"))
            rule.onNodeWithText("History").performClick()
            tapIn("history_sheet", prompt)
            rule.waitUntil { text("prompt_field") == prompt }
            rule.onNodeWithTag("style_button").assertTextEquals("Watercolor")
            rule.waitForTag("negative_prompt_field")
            assertEquals("blurry", text("negative_prompt_field"))
            rule.onNodeWithText("History").performClick()
            tapIn("history_sheet", "Delete")
            // Deleting the only entry leaves the empty-history message.
            rule.waitFor(hasText("No prompts yet."))
        }
        launch().use {
            rule.onNodeWithText("History").performClick()
            // The deletion is persisted: a fresh launch still finds the history empty.
            rule.waitFor(hasText("No prompts yet."))
        }
    }
}
