/*
 * Covers the prompt generator and the language screen of ImagineActivity under Robolectric. The
 * app rule is ordered before the empty compose rule, and launch starts the activity as a returning
 * user, then waits for the home prompt field. The first test picks two samples in turn and checks
 * the style they set on GlobalViewModel and in the next generate request. The second test feeds
 * photos through pickImage, which answers the activity's pending result request with a MediaStore
 * image, and counts the backend calls and the tries counter kept in preferences. The third changes
 * the language, then relaunches to check that it is restored.
 */
package com.vyroai.animeart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.content.ContentValues
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.framework.GlobalViewModel
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** J16 (the prompt generator) and J17 (language settings), both opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class PromptGeneratorLanguageTest {
    /**
     * Order 0 makes the app rule wrap the compose rule at order 1, so it is set up first and torn
     * down last.
     */
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private fun launch(): ActivityScenario<ImagineActivity> {
        app.returningUser()
        // Waiting for the prompt field means home has been drawn before the test acts on it.
        return ActivityScenario.launch(ImagineActivity::class.java).also { rule.waitForTag("prompt_field") }
    }

    private fun openFromDrawer(item: String) {
        // swipeRight by default runs from the node's left edge to its right edge; here that opens
        // the drawer from home.
        rule.onNodeWithTag("generate_button").performTouchInput { swipeRight() }
        rule.waitForTag("drawer")
        rule.onNodeWithText(item).performClick()
    }

    /** Answers the gallery picker with a photo of the device (a red one in MediaStore), as the system picker would. */
    private fun pickImage(scenario: ActivityScenario<ImagineActivity>) {
        // The click starts the picker for a result; the code below answers it as the system would.
        rule.onNodeWithTag("prompt_from_image").performClick()
        scenario.onActivity { activity ->
            val values = ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "red.png"); put(MediaStore.Images.Media.MIME_TYPE, "image/png") }
            // The row is inserted first, so its URI can be opened to write the image bytes.
            val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            activity.contentResolver.openOutputStream(uri)!!.use {
                // A 64 x 48 PNG filled with red; the prompt expected in
                // aPhotoGetsItsPromptFromTheBackendUntilTheFreeTriesRunOut names the same 64x48
                // size.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // The shadow records the activity's last start-for-result call, which is answered with
            // RESULT_OK and an intent whose data is the new URI.
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /**
     * The number of prompt-from-image requests the backend has received so far.
     */
    private fun promptRequests() = app.backend.received.count { it.path == "/android/prompt/from-image" }

    @Test
    fun aSamplePromptGoesToTextToImageWithItsStyleWhichTheNextRequestCarries() {
        launch().use { scenario ->
            // A second visit's sample replaces the style the first one gave.
            listOf("A quiet harbour village in the early morning" to "Watercolor", "A girl with silver hair under cherry blossoms at dusk" to "Anime").forEach { (sample, style) ->
                rule.onNodeWithText("Prompt generator").performClick()
                // Each pass of the loop reopens the generator from home by its label and waits for
                // the list of samples.
                rule.waitForTag("prompt_generator")
                rule.waitFor(hasText(sample))
                rule.onNodeWithText(sample).performClick()
                rule.onNodeWithTag("generated_prompt").assertTextEquals(sample)
                // The sample's style is already on the activity's GlobalViewModel when the sample
                // is picked, before Use prompt is pressed.
                scenario.onActivity { assertEquals(style, ViewModelProvider(it)[GlobalViewModel::class.java].globalState.value.style) }
                rule.onNodeWithTag("use_prompt").performClick()
                rule.waitForTag("prompt_field")
                // Polls until the home prompt field's editable text equals the sample that was
                // just used.
                rule.waitUntil {
                    rule.onNodeWithTag("prompt_field").fetchSemanticsNode().config[SemanticsProperties.EditableText].text == sample
                }
            }
            rule.onNodeWithTag("generate_button").performClick()
            rule.waitUntil(10_000) { rule.waitForIdle(); app.backend.received.any { it.path == "/android/image/generate" } }
            // Exactly one generate request is expected, and it must carry Anime, the second
            // sample's style, not Watercolor.
            assertEquals("Anime", app.backend.received.single { it.path == "/android/image/generate" }.fields["style"])
        }
    }

    @Test
    fun aPhotoGetsItsPromptFromTheBackendUntilTheFreeTriesRunOut() {
        // One try already used before launch, so two free tries remain; commit writes
        // synchronously, before the activity reads the value.
        app.prefs().edit().putLong("Prompt_Generator_Tries_Used", 1).commit()
        launch().use { scenario ->
            openFromDrawer("Prompt Generator")
            rule.waitForTag("free_tries")
            // Three free tries in all, minus the one already used.
            rule.onNodeWithTag("free_tries").assertTextEquals("Free tries left: 2")
            repeat(2) { tried ->
                pickImage(scenario)
                // For tried 0 the wait ends at one request and a counter of 2; for tried 1 it ends
                // at two requests and a counter of 3.
                rule.waitUntil(10_000) { rule.waitForIdle(); promptRequests() == tried + 1 && app.prefs().getLong("Prompt_Generator_Tries_Used", 0) == tried + 2L }
                // The count left goes from 1 to 0.
                rule.onNodeWithTag("free_tries").assertTextEquals("Free tries left: ${1 - tried}")
            }
            rule.onNodeWithTag("generated_prompt").assertTextEquals("A landscape picture in red tones, 64x48")
            assertEquals(2, promptRequests())
            assertEquals(3L, app.prefs().getLong("Prompt_Generator_Tries_Used", 0))
            // With the counter at 3, this click opens the paywall instead of the picker.
            rule.onNodeWithTag("prompt_from_image").performClick()
            rule.waitForTag("paywall")
            // No picker was started for a result, and the request count stays at 2.
            scenario.onActivity { assertEquals(null, shadowOf(it).nextStartedActivityForResult) }
            assertEquals(2, promptRequests())
        }
    }

    @Test
    fun theChosenLanguageIsMarkedAppliedAndKeptAcrossARestart() {
        // The app changes the JVM-wide default locale, so the device's locale is saved here and
        // restored in finally, where it cannot leak into other tests.
        val deviceLocale = Locale.getDefault()
        try {
            launch().use {
                openFromDrawer("Language")
                // On a fresh start, the DEFAULT entry is the selected one.
                rule.waitForTag("language_DEFAULT")
                rule.onNodeWithTag("language_DEFAULT").assertIsSelected()
                rule.onNodeWithTag("language_GERMAN").performClick()
                rule.onNodeWithTag("language_GERMAN").assertIsSelected()
                rule.onNodeWithTag("language_DEFAULT").assertIsNotSelected()
                // The German choice is applied by setting the default locale's language to de.
                rule.waitUntil { Locale.getDefault().language == "de" }
            }
            // The choice is stored under App Language and read after the first activity has
            // closed.
            assertEquals("de", app.prefs().getString("App Language", null))
            Locale.setDefault(deviceLocale) // as a new start begins
            launch().use {
                // The second launch must apply the stored language by itself, since the default
                // locale was reset before it.
                assertEquals("de", Locale.getDefault().language)
                openFromDrawer("Language")
                rule.waitForTag("language_GERMAN")
                rule.onNodeWithTag("language_GERMAN").assertIsSelected()
            }
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }
}
