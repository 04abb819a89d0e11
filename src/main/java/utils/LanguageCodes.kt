package utils

/** The prompt languages the app translates to English (ML Kit language-identification codes). */
object LanguageCodes {
    val supported: Collection<String> = setOf(
        "ar", "bn", "de", "es", "fa", "fr", "hi", "id", "it", "ja", "ko", "ms", "nl", "pl", "pt",
        "ru", "sv", "th", "tr", "uk", "ur", "vi", "zh",
    )
}
