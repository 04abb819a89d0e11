/*
 * Routes three-argument callbacks either to feature analytics or to rendering a navigation
 * destination, depending on kind. For feature kinds, the untyped invoke casts its arguments and
 * forwards them to the typed overload, which wraps the screen name in a bundle before handing the
 * event to onEvent.
 */
package app.remix.ui

import analytics.AnalyticsEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.feature.Feature
import app.screens.DestinationScreen
import app.util.BundleUtils

// Kinds 0 to 2 report feature events; any other kind renders a navigation destination.
class AnalyticsHandler(val onEvent: (Any?) -> Unit, val kind: Int) : (Any?, Any?, Any?) -> Unit {

    operator fun invoke(feature: Feature, event: String, screen: String) {
        // only the first two features are reported
        when (feature.ordinal) {
            0, 1 -> {
                val bundle = BundleUtils.bundleOf("screen_name", screen)
                onEvent(AnalyticsEvent(event, bundle))
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            // Arguments must arrive as Feature, event name and screen name in that order, or the
            // casts throw ClassCastException.
            0, 1, 2 -> invoke(p1 as Feature, p2 as String, p3 as String)
            else -> {
                // Each time this content runs, it renders the destination and then passes false to
                // onEvent.
                val content: @Composable (NavBackStackEntry) -> Unit = {
                    DestinationScreen()
                    onEvent(false)
                }
                // p3 must be a Number; it is narrowed to Int before the call.
                @Suppress("UNCHECKED_CAST")
                (content as (NavBackStackEntry, Composer, Int) -> Unit)(
                    p1 as NavBackStackEntry,
                    p2 as Composer,
                    (p3 as Number).toInt()
                )
            }
        }
    }
}
