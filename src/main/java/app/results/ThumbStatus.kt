package app.results

/** How a thumbnail of the results strip is drawn: tinted when selected, with its collection or while it loads. */
enum class ThumbStatus {
    NORMAL,
    SELECTED,
    SELECTED_WITH_COLLECTION,
    SELECTED_DOWNLOADING,
    DOWNLOADING,
    HAS_COLLECTION,
}
