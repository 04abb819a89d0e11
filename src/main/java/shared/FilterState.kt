package shared

/** Prompt search on the history sheet: the query, and whether search, results and folder search are on. */
data class FilterState(
    val query: String,
    val isSearchActive: Boolean,
    val showResults: Boolean,
    val byFolder: Boolean,
)
