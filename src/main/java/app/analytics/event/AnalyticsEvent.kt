package app.analytics.event

typealias AnalyticsEvent = analytics.AnalyticsEvent

/** An event named by the screen that sends it (SendAnalyticsEvent on the home screens). */
typealias RemixEvent = analytics.AnalyticsEvent

/**
 * An advanced setting was pinned or unpinned on a home screen. setting is the row index
 * (0 aspect ratio, 1 CFG, 2 HD, 3 strength, 4 negative prompt, 5 seed, 6 steps).
 */
class AdvancedSettingToggled(setting: Int, screen: String, pinned: Boolean) : analytics.AnalyticsEvent(
    screen + "_" + SETTING_NAMES.getOrElse(setting) { "Setting_$setting" } + if (pinned) "_Pinned" else "_Unpinned",
    android.os.Bundle().apply {
        putString("screen_name", screen)
        putBoolean("pinned", pinned)
    }
) {
    private companion object {
        val SETTING_NAMES = listOf("Aspect_Ratio", "CFG", "HD", "Strength", "Negative_Prompt", "Seed", "Steps")
    }
}
