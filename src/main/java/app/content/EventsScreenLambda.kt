package app.content

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.events.SharedScreenEvents
import app.navigation.RouteContent
import languages.LanguageSettingsScreen

/**
 * A screen whose only way out is an event to the shell: "Language_Settings" (branch 3), whose back
 * goes to [events] as SharedScreenEvents.BackEvent.
 */
class EventsScreenLambda(
    private val events: (Any) -> Unit,
    private val branch: Int,
) : RouteContent {

    @Composable
    override operator fun invoke(entry: NavBackStackEntry) {
        when (branch) {
            else -> LanguageSettingsScreen(onBack = { events(SharedScreenEvents.BackEvent) })
        }
    }
}
