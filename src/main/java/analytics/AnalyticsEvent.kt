package analytics

import android.os.Bundle

/**
 * One analytics event: a name and its parameters, as Firebase and Facebook app events take them.
 * The files build it in several shapes (a bare name, a name with a bundle, a screen/action pair,
 * a home-opened flag); each constructor below is one of those shapes. The other names the files
 * use for it (ClickEvent, ScreenAnalyticsEvent, TrackingEvent, ...) are aliases of this
 * class.
 */
open class AnalyticsEvent(
    @JvmField val name: String?,
    @JvmField val params: Bundle?,
    /** Which part of the app sent it (0 in-painting, 1 home screens, 2 app start, 3 results, 4 gallery); -1 when not given. */
    @JvmField val kind: Int = -1
) {
    constructor(name: String) : this(name, null)

    /** An action on a screen: named after the action, with the screen as "screen_name". */
    constructor(screenName: String, eventName: String, kind: Int) :
        this(eventName, screenBundle(screenName), kind)

    /** The home screen was opened, by a free or a paying user. */
    constructor(kind: Int, screenName: String, isFree: Boolean) :
        this(screenName, Bundle().apply { putString("user_type", if (isFree) "free" else "premium") }, kind)

    override fun toString(): String = "AnalyticsEvent(name=$name, params=${params?.let { p -> p.keySet().associateWith { p.get(it) } }})"

    companion object {
        fun screenBundle(screenName: String): Bundle = Bundle().apply { putString("screen_name", screenName) }
    }
}

typealias BundleAnalyticsEvent = AnalyticsEvent
typealias ScreenAnalyticsEvent = AnalyticsEvent
typealias TrackingEvent = AnalyticsEvent
