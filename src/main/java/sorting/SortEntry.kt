package sorting

/** A list entry sorted by its key. */
data class SortEntry(@JvmField val key: Any?)
