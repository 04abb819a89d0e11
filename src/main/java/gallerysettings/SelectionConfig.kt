package gallerysettings

/** How many images the batch gallery lets the user select. */
data class SelectionConfig(val maxSelection: Int)
