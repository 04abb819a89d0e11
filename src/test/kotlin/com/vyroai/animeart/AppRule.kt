package com.vyroai.animeart

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavViewModelStoreProvider
import androidx.test.core.app.ActivityScenario
import app.remoteconfig.ConfigHolder
import backend.BackendStandIn
import billing.PlayBillingStandIn
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.vyroai.animeart.ui.activity.ImagineActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowAlertDialog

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

/** Save, past the rate-us dialog of the first save, to the save sheet. */
fun ComposeTestRule.openSaveSheet() {
    onNodeWithTag("result_save").performClick()
    waitForIdle()
    ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_NEGATIVE)?.performClick()
    waitForTag("result_save_sheet")
}

/** The shared view model of the image graph opened last. */
fun ActivityScenario<ImagineActivity>.sharedViewModel(): SingleSharedViewModel = sharedViewModels().last()

/**
 * The shared view models of the image graphs on the back stack, read on the main thread. Each graph
 * keeps its own in its back-stack entry's store, which navigation's own view model holds in the
 * order the entries were made.
 */
fun ActivityScenario<ImagineActivity>.sharedViewModels(): List<SingleSharedViewModel> {
    var models: List<SingleSharedViewModel>? = null
    onActivity { activity ->
        val navigation = activity.viewModelStore.let { store -> store.keys().firstNotNullOf { key -> store[key] as? NavViewModelStoreProvider } }
        @Suppress("UNCHECKED_CAST")
        val stores = navigation.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(navigation) as Map<String, ViewModelStore>
        models = stores.values.mapNotNull { store -> store.keys().firstNotNullOfOrNull { key -> store[key] as? SingleSharedViewModel } }
    }
    return models!!
}
