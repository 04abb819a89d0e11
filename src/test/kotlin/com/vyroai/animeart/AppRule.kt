package com.vyroai.animeart

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import app.remoteconfig.ConfigHolder
import backend.BackendStandIn
import billing.PlayBillingStandIn
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource

/**
 * Test support: the backend stand-in runs and the app points at it; billing answers "not
 * subscribed" unless the test itself sets it.
 */
class AppRule : ExternalResource() {
    val backend = BackendStandIn()

    override fun before() {
        ConfigHolder.setBaseUrl(backend.start())
        PlayBillingStandIn.setSubscribedForTest(false)
    }

    /** The app's one preferences file (preferences.PreferenceStore). */
    fun prefs(): SharedPreferences =
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("imagine_preferences", Context.MODE_PRIVATE)

    /** As after an earlier run: onboarding seen and the privacy policy accepted, so the app opens on home. */
    fun returningUser() {
        prefs().edit().putBoolean("onboarded_flag", true).putBoolean("AppPrivacyPolicy", true).commit()
    }

    override fun after() {
        PlayBillingStandIn.setSubscribedForTest(false)
        ConfigHolder.setBaseUrl(null)
        backend.stop()
    }
}

/** Waits until a node matching [matcher] is in the tree (default 10 s). */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 10_000) =
    waitUntil(timeoutMillis) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForTag(tag: String, timeoutMillis: Long = 10_000) = waitFor(hasTestTag(tag), timeoutMillis)
