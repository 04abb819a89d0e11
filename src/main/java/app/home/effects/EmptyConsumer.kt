package app.home.effects

import analytics.AnalyticsEvent

/**
 * Accepts every AnalyticsEvent and drops it, so invoking it has no effect.
 */
object EmptyConsumer : Function1<AnalyticsEvent, Unit> {
    override fun invoke(event: AnalyticsEvent) {
    }
}
