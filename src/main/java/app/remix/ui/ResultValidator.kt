package app.remix.ui

import analytics.TrackingEvent

// Accepts the event and does nothing with it.
private fun ResultValidator() = { result: TrackingEvent ->
}
