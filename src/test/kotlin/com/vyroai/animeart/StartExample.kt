/*
 * Launches ImagineActivity twice under Robolectric with native graphics, with a local
 * BackendStandIn running, and saves a PNG of the whole window after each launch. The first launch
 * waits for the onboarding VideoView and calls its completion listener with a prepared MediaPlayer
 * so the next button appears, then captures. The second launch waits for the home prompt field,
 * then captures. The backend URL is set before either launch, and the finally block resets it and
 * stops the server.
 */
package com.vyroai.animeart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.widget.VideoView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.remoteconfig.ConfigHolder
import backend.BackendStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The start example (README): starts the app the way Android does, with the backend stand-in
 * running, and writes what the screen shows to target/start-1-first-run.png (onboarding, once its
 * video has played) and target/start-2-second-run.png (home).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    /**
     * An empty compose rule owns no activity, so it waits on and drives the Compose content of
     * whichever activity ActivityScenario launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun screenshot(scenario: ActivityScenario<ImagineActivity>, name: String) {
        // Lets pending recomposition and layout settle, so the drawn frame matches the screen as
        // it now stands.
        rule.waitForIdle()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Sized from the decor view so the bitmap covers the whole window, system bars
            // included.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the test's working directory, so the target folder must
            // already exist or outputStream throws.
            val file = File("target/$name.png")
            // Android ignores the quality value for PNG, which is lossless. The use block closes
            // the stream even if compress fails.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("wrote ${file.absolutePath}")
        }
    }

    @Test
    fun start() {
        val backend = BackendStandIn()
        // start() answers the server's base URL, and the app reads it from ConfigHolder, so this
        // must come before the launch.
        ConfigHolder.setBaseUrl(backend.start())
        // The finally block runs even if a wait times out, so the URL is reset and the server
        // stopped on failure too.
        try {
            ActivityScenario.launch(ImagineActivity::class.java).use { scenario ->
                var video: VideoView? = null
                // Polls for up to 10 seconds, because findViewById gives null until the activity
                // has inflated the onboarding layout.
                rule.waitUntil(10_000) {
                    scenario.onActivity { video = it.findViewById(R.id.onboarding_video) }
                    video != null
                }
                // The placeholder video has no frames: play its end, as the device would.
                val player = MediaPlayer().apply {
                    // Gives the shadow player a 1000 ms duration with no preparation delay for
                    // this source, so setDataSource and prepare() accept it without a file.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("onboarding"), ShadowMediaPlayer.MediaInfo(1000, 0))
                    setDataSource("onboarding")
                    prepare()
                }
                // Calls the listener the VideoView was given, as happens on a device when playback
                // reaches the end.
                shadowOf(video).onCompletionListener.onCompletion(player)
                rule.waitForTag("onboarding_next")
                // Moves the Compose test clock on by one second, so time-driven changes after the
                // button appears have run before the capture.
                rule.mainClock.advanceTimeBy(1_000)
                screenshot(scenario, "start-1-first-run")
            }
            // A second launch in the same test. It waits for home rather than the video.
            ActivityScenario.launch(ImagineActivity::class.java).use { scenario ->
                rule.waitForTag("prompt_field")
                screenshot(scenario, "start-2-second-run")
            }
        } finally {
            ConfigHolder.setBaseUrl(null)
            backend.stop()
        }
    }
}
