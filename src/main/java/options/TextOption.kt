package options

/** A text-style option of a picker: the style index it selects and its display name. */
data class TextOption(val style: Int, val name: String)
