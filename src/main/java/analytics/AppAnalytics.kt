package analytics

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Analytics the app injects: every event goes to the Firebase listener and to the Facebook
 * app-events listener.
 */
@Singleton
class AppAnalytics @Inject constructor(@ApplicationContext context: Context) : Analytics {
    private val listeners: List<Analytics> = listOf(AnalyticsListener(context, 0), AnalyticsListener(context, 1))

    override fun onEvent(event: AnalyticsEvent) {
        for (listener in listeners) listener.onEvent(event)
    }
}
