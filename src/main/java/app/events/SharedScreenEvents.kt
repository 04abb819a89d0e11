package app.events

/** Events a picker screen sends to the screen that opened it. */
sealed class SharedScreenEvents {
    /** Go back to the previous screen. */
    object BackEvent : SharedScreenEvents()

    /** Go back to the results and show the result at [index]. */
    data class ResultIndexEvent(val index: Int) : SharedScreenEvents()
}
