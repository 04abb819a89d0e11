/*
 * Holds three optional callbacks and a mode, and feeds each input to them according to that mode.
 * For text options the order is fixed: the option itself, then a style-selected effect built from
 * its style, then an analytics event.
 */
package app.image

import analytics.AnalyticsEvent
import options.TextOption
import app.home.effects.StyleSelected

class EventHandler(val onImageStyleSelected: ((Any?) -> Unit)?, val onImageUpdated: ((Any?) -> Unit)?, val onAnalytics: ((Any?) -> Unit)?, val mode: Int) : Function1<Any?, Unit> {

    // Mode 0 routes an image event to the matching callback; any other mode forwards a text option.
    override fun invoke(input: Any?) {
        when (this.mode) {
            0 -> {
                // The nullable cast lets a null input through, and it then matches no branch.
                val event = input as ImageEvent?
                if (event is StyleSelectedEvent) {
                    this.onImageStyleSelected?.invoke(event)
                } else if (event is ImageUpdatedEvent) {
                    this.onImageUpdated?.invoke(event)
                } else if (event is AnalyticsRequestEvent) {
                    this.onAnalytics?.invoke(event)
                } else {
                    val ignored = event is IgnoredEvent
                }
            }
            else -> {
                val model = input as TextOption
                // All three callbacks must be set in this mode; a null one throws and skips the
                // rest.
                this.onImageStyleSelected!!.invoke(model)
                this.onImageUpdated!!.invoke(StyleSelected(model.style))
                // A name like "Bold Serif" yields "Text_Bold_Serif".
                this.onAnalytics!!.invoke(AnalyticsEvent("Text_" + model.name.replace(" ", "_")))
            }
        }
    }
}
