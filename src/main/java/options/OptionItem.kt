package options

/** One choice of an option list: its label and the value a pick hands on. */
data class OptionItem(val label: String, val value: Any?)
