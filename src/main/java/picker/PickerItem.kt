package picker

/** One entry of a picker. */
data class PickerItem(val id: Int, val title: String)
