package usecase

/**
 * Tells the language of a text on the device, in plain code: first by script (Cyrillic, Arabic,
 * Devanagari, Greek, Hebrew, Thai, CJK, Hangul, Kana), then for Latin script by the share of
 * common words of each language. Answers an ISO 639-1 code, or "und" when it cannot tell.
 */
object LanguageDetector {
    private val commonWords: Map<String, Set<String>> = mapOf(
        "en" to setOf("the", "a", "an", "and", "of", "in", "on", "with", "at", "is", "to", "for", "by", "under", "from", "my", "this"),
        "es" to setOf("el", "la", "los", "las", "un", "una", "y", "de", "del", "en", "con", "por", "para", "es", "que", "al", "sobre"),
        "fr" to setOf("le", "la", "les", "un", "une", "et", "de", "des", "du", "en", "avec", "sur", "est", "dans", "pour", "au", "aux"),
        "de" to setOf("der", "die", "das", "ein", "eine", "und", "mit", "im", "auf", "ist", "von", "zu", "den", "dem", "unter", "bei"),
        "it" to setOf("il", "lo", "la", "gli", "le", "un", "una", "e", "di", "del", "della", "con", "su", "per", "nel", "sotto"),
        "pt" to setOf("o", "a", "os", "as", "um", "uma", "e", "de", "do", "da", "em", "com", "no", "na", "para", "sob"),
        "nl" to setOf("de", "het", "een", "en", "van", "met", "op", "in", "is", "onder", "bij", "voor"),
        "tr" to setOf("bir", "ve", "ile", "bu", "da", "de", "için", "altında", "gibi"),
        "id" to setOf("yang", "dan", "di", "dengan", "sebuah", "dari", "ini", "itu", "bawah"),
    )

    private val accentHints: Map<Char, String> = mapOf(
        'ñ' to "es", '¿' to "es", '¡' to "es", 'ç' to "fr", 'è' to "fr", 'ê' to "fr", 'à' to "fr",
        'ß' to "de", 'ä' to "de", 'ö' to "de", 'ü' to "de", 'ã' to "pt", 'õ' to "pt", 'ı' to "tr", 'ğ' to "tr", 'ş' to "tr",
    )

    fun detect(text: String): String {
        byScript(text)?.let { return it }
        val words = text.lowercase().split(Regex("[^\\p{L}']+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return "und"
        val scores = commonWords.mapValues { (_, set) -> words.count { it in set }.toDouble() }.toMutableMap()
        text.lowercase().forEach { c -> accentHints[c]?.let { scores[it] = (scores[it] ?: 0.0) + 0.5 } }
        val best = scores.maxByOrNull { it.value } ?: return "und"
        if (best.value <= 0.0) {
            // No common word at all: a plain-ASCII text is taken as English, anything else is unknown.
            return if (text.all { it.code < 128 }) "en" else "und"
        }
        // A tie with English keeps English.
        return if ((scores["en"] ?: 0.0) >= best.value) "en" else best.key
    }

    private fun byScript(text: String): String? {
        var latin = 0
        val counts = HashMap<String, Int>()
        for (c in text) {
            if (!c.isLetter()) continue
            val code = when (Character.UnicodeScript.of(c.code)) {
                Character.UnicodeScript.LATIN -> { latin++; null }
                Character.UnicodeScript.CYRILLIC -> "ru"
                Character.UnicodeScript.ARABIC -> "ar"
                Character.UnicodeScript.DEVANAGARI -> "hi"
                Character.UnicodeScript.GREEK -> "el"
                Character.UnicodeScript.HEBREW -> "he"
                Character.UnicodeScript.THAI -> "th"
                Character.UnicodeScript.HANGUL -> "ko"
                Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> "ja"
                Character.UnicodeScript.HAN -> "zh"
                else -> null
            } ?: continue
            counts[code] = (counts[code] ?: 0) + 1
        }
        // Kana anywhere means Japanese, even beside Han characters.
        if ((counts["ja"] ?: 0) > 0) return "ja"
        val top = counts.maxByOrNull { it.value } ?: return null
        return if (top.value >= latin) top.key else null
    }
}

/** Finds words of a list in a text, as whole words and ignoring case. */
object WordFilter {
    /** A small built-in list of English profanity. */
    val profanity: Set<String> = setOf(
        "fuck", "fucking", "shit", "bitch", "bastard", "asshole", "dick", "cunt", "slut", "whore", "motherfucker",
    )

    fun containsAny(text: String, words: Collection<String>): Boolean {
        val tokens = text.lowercase().split(Regex("[^\\p{L}\\p{N}']+")).filter { it.isNotEmpty() }.toSet()
        return words.any { it.lowercase() in tokens }
    }
}
