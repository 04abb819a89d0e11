package app.feature

/**
 * What was tapped on a setting of the advanced-settings sheet. The first two are reported to
 * analytics (AnalyticsHandler); a tap on a disabled setting is not.
 */
enum class Feature {
    /** A setting locked for users who are not premium. */
    LOCKED,

    /** The info icon of a setting. */
    INFO,

    /** A setting that is switched off here. */
    DISABLED,
}
