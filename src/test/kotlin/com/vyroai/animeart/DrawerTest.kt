/*
 * Robolectric tests of the navigation drawer and its menu, starting from home. Items navigate and
 * are marked as selected. Link items start view and mail intents. The info and exit dialogs close.
 * Back closes an open drawer before it leaves the app. A premium aspect ratio opens the paywall
 * without making the user subscribed. Each test starts as a returning user on home. Opening the
 * drawer always waits for its sheet to be displayed, and back presses go through the activity's
 * OnBackPressedDispatcher.
 */
package com.vyroai.animeart

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.browser.customtabs.CustomTabsService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import billing.PlayBillingStandIn
import com.vyroai.animeart.ui.activity.ImagineActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Application

/** J18 drawer, menu, links and back; J19 paywall. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    /**
     * RuleChain puts AppRule outside the compose rule, so the backend and billing setup exist
     * before the activity starts and are reset only after it ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun startAtHome(): ActivityScenario<ImagineActivity> {
        app.returningUser()
        val scenario = ActivityScenario.launch(ImagineActivity::class.java)
        compose.waitForTag("prompt_field")
        return scenario
    }

    private fun openDrawerBySwipe() {
        // A swipe from 5 px inside the left edge to 5 px before the right edge.
        compose.onRoot().performTouchInput { swipeRight(startX = 5f, endX = right - 5f) }
        waitForDrawer()
    }

    // The drawer's sheet is composed while closed too, off screen: wait until it is shown.
    private fun waitForDrawer() =
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithTag("drawer").assertIsDisplayed() }.isSuccess }

    @Test
    fun menuButtonOpensTheDrawerAndItsItemNavigatesThenBackReturnsHomeWhichTheDrawerMarks() {
        startAtHome().use {
            compose.onNodeWithTag("menu_button").performClick()
            waitForDrawer()
            compose.onNodeWithText("Image Settings").performClick()
            compose.waitForTag("image_settings")
            // Back from a destination opened from the drawer must return to home, shown by the
            // prompt field coming back.
            pressBack(it)
            compose.waitForTag("prompt_field")
            openDrawerBySwipe()
            // The drawer marks the current destination, so after returning home the home item is
            // selected and the settings item is not.
            compose.onNodeWithText("Text to Image").assertIsSelected()
            compose.onNodeWithText("Image Settings").assertIsNotSelected()
        }
    }

    @Test
    fun menuLinksFireTheirIntents() {
        val shadowApp = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // No browser offers a Custom Tabs service here, as on a device without one.
        shadowApp.declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        startAtHome().use {
            openDrawerBySwipe()
            compose.onNodeWithTag("menu_RATE_US").performClick()
            // nextStartedActivity removes the oldest started intent from the queue. Each check
            // consumes the intent its own tap produced, so the taps and checks must stay in this
            // order.
            val store = shadowApp.nextStartedActivity
            check(store.action == Intent.ACTION_VIEW && store.dataString!!.contains("id=com.vyroai.animeart")) { "$store" }

            // The drawer is reopened before each item, so no step relies on the drawer still being
            // open after a tap.
            openDrawerBySwipe()
            compose.onNodeWithTag("menu_WEBSITE").performClick()
            val web = shadowApp.nextStartedActivity
            check(web.action == Intent.ACTION_VIEW && web.dataString!!.startsWith("https://")) { "$web" }

            openDrawerBySwipe()
            compose.onNodeWithTag("menu_FEEDBACK").performClick()
            val mail = shadowApp.nextStartedActivity
            // A mail intent with an empty mailto: address, unlike the view links, which carry a
            // URL.
            check(mail.action == Intent.ACTION_SENDTO && mail.dataString == "mailto:") { "$mail" }

            openDrawerBySwipe()
            compose.onNodeWithTag("link_FIRST").performClick()
            val policy = shadowApp.nextStartedActivity
            check(policy.action == Intent.ACTION_VIEW && policy.dataString!!.endsWith("/privacy-policy")) { "$policy" }
        }
    }

    @Test
    fun infoAndConfirmDialogsOpenAndClose() {
        startAtHome().use { scenario ->
            openDrawerBySwipe()
            compose.onNodeWithTag("menu_INFO").performClick()
            compose.waitFor(hasText("OK"))
            compose.onNodeWithText("OK").performClick()
            // Pressing OK removes the dialog; the OK text is gone from the tree.
            compose.onNodeWithText("OK").assertDoesNotExist()

            openDrawerBySwipe()
            compose.onNodeWithTag("menu_EXIT").performClick()
            compose.waitFor(hasText("Yes"))
            compose.onNodeWithText("No").performClick()
            compose.onNodeWithText("Yes").assertDoesNotExist()
            // Answering No to exit leaves the activity running.
            scenario.onActivity { check(!it.isFinishing) }
        }
    }

    @Test
    fun backClosesAnOpenDrawerFirstThenOnHomeLeavesTheApp() {
        startAtHome().use { scenario ->
            openDrawerBySwipe()
            pressBack(scenario)
            // The first back closes the drawer; the wait lasts until the sheet is no longer
            // displayed.
            compose.waitUntil(10_000) { runCatching { compose.onNodeWithTag("drawer").assertIsNotDisplayed() }.isSuccess }
            scenario.onActivity { check(!it.isFinishing) { "back with the drawer open left the app" } }
            pressBack(scenario)
            // With the drawer closed and home on top, the second back finishes the activity.
            scenario.onActivity { check(it.isFinishing) { "back on home did not leave the app" } }
        }
    }

    @Test
    fun theDrawersTextToImageReturnsFromToolsToTheHomeOnTheBackStackWithItsPrompt() {
        startAtHome().use { scenario ->
            compose.onNodeWithTag("prompt_field").performTextInput("a fox asleep in a teacup")
            openDrawerBySwipe()
            compose.onNodeWithText("Tools").performClick()
            compose.waitForTag("tool_Batch Upscale")
            openDrawerBySwipe()
            compose.onNodeWithText("Text to Image").performClick()
            // Home must come back with the text typed before going to Tools, so the same home
            // entry is reused rather than a fresh one.
            compose.waitFor(hasTestTag("prompt_field") and hasText("a fox asleep in a teacup"))
            // Exactly one shared view model means no second image graph was pushed on the way back
            // to home.
            assertEquals(1, scenario.sharedViewModels().size)
        }
    }

    @Test
    fun paywallOpensFromAPremiumAspectRatioAndBuyingLeavesTheUserUnpaid() {
        startAtHome().use {
            compose.onNodeWithText("9:16").performClick()
            compose.waitForTag("paywall")
            compose.onNodeWithTag("paywall_continue").performClick()
            compose.waitForIdle()
            // Continuing on the paywall must not change the billing subscribed state to true.
            check(!PlayBillingStandIn.subscribedState.value) { "the billing stand-in made the user premium" }
        }
    }

    private fun pressBack(scenario: ActivityScenario<ImagineActivity>) {
        // Goes through the dispatcher like a system back press, so drawer and navigation back
        // handlers run in their usual priority. waitForIdle then lets Compose settle before the
        // next assertion.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }
}
