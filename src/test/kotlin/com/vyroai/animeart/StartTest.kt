/*
 * Checks under Robolectric that the first launch of ImagineActivity shows the onboarding video,
 * with no next button until its completion listener fires. The test then checks that next leads to
 * home, with its prompt field and generate button. A second launch in the same test must reach
 * home without inflating the onboarding video, so it relies on state kept from the first launch.
 */
package com.vyroai.animeart

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J1, J2: the start picks onboarding on the first run and home on every later run. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Reads the view on the main thread through onActivity. A null result means the onboarding
     * layout is not inflated.
     */
    private fun onboardingVideo(scenario: ActivityScenario<ImagineActivity>): VideoView? {
        var video: VideoView? = null
        scenario.onActivity { video = it.findViewById(R.id.onboarding_video) }
        return video
    }

    /** A prepared player, as VideoView hands one to its completion listener. */
    private fun preparedPlayer() = MediaPlayer().apply {
        // Registers a 1000 ms duration for this source with the shadow player, so setDataSource
        // and prepare() succeed without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("onboarding"), ShadowMediaPlayer.MediaInfo(1000, 0))
        setDataSource("onboarding")
        prepare()
    }

    @Test
    fun firstRunShowsOnboardingAndNextGoesHomeThenSecondRunStartsAtHome() {
        ActivityScenario.launch(ImagineActivity::class.java).use { scenario ->
            rule.waitUntil(10_000) { onboardingVideo(scenario) != null }
            // Next shows only once the video's first loop has ended.
            rule.onNodeWithTag("onboarding_next").assertDoesNotExist()
            // Ends the first loop by hand, since nothing plays the video in this test.
            shadowOf(onboardingVideo(scenario)).onCompletionListener.onCompletion(preparedPlayer())
            rule.waitForTag("onboarding_next")
            rule.onNodeWithTag("onboarding_next").performClick()
            // Clicking next must lead to home; the prompt field tag marks it.
            rule.waitForTag("prompt_field")
            rule.onNodeWithTag("generate_button").assertExists()
        }
        ActivityScenario.launch(ImagineActivity::class.java).use { scenario ->
            rule.waitForTag("prompt_field")
            // Home is already showing at this point, so a null view confirms onboarding was
            // skipped rather than still loading.
            check(onboardingVideo(scenario) == null) { "a second start showed onboarding" }
        }
    }
}
