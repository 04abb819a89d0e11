package app.locale

/**
 * The languages the app can be shown in, by language tag; DEFAULT follows the device.
 * name is what the language settings list shows.
 */
enum class LanguageOptions(val code: String, val displayName: String) {
    DEFAULT("", "System default"),
    ENGLISH("en", "English"),
    ARABIC("ar", "العربية"),
    GERMAN("de", "Deutsch"),
    SPANISH("es", "Español"),
    FRENCH("fr", "Français"),
    HINDI("hi", "हिन्दी"),
    INDONESIAN("in", "Bahasa Indonesia"),
    ITALIAN("it", "Italiano"),
    JAPANESE("ja", "日本語"),
    KOREAN("ko", "한국어"),
    PORTUGUESE("pt", "Português"),
    RUSSIAN("ru", "Русский"),
    TURKISH("tr", "Türkçe"),
    VIETNAMESE("vi", "Tiếng Việt"),
    CHINESE("zh", "中文");

    companion object {
        /** The option with this tag; DEFAULT for an empty or unknown one. */
        fun fromCode(code: String?): LanguageOptions = entries.firstOrNull { it.code == code } ?: DEFAULT
    }
}
