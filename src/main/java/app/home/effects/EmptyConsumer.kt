package app.home.effects

import analytics.AnalyticsEvent4

/**
 * Accepts every AnalyticsEvent4 and drops it, so invoking it has no effect.
 */
object EmptyConsumer : Function1<AnalyticsEvent4, Unit> {
    override fun invoke(event: AnalyticsEvent4) {
    }
}
