package hm

import model.Style

/** Style lookups of the result screens. */
object StyleLookup {
    /** The first style whose id is one of styleIds, or null. */
    @JvmStatic
    fun firstStyleOf(styleIds: List<Int>, styles: List<Style>): Style? = styles.firstOrNull { it.id in styleIds }
}
