package app.imagine.result

import app.sharedviewmodel.tasks.UiEvent

/** Entering the results asks for the lists the sheets show to be read again. */
object RefreshRequested : UiEvent

/** The results were reloaded: the lists are read again. */
object ReloadRequested : UiEvent

/** The style of the history entry chosen last is selected again. */
object HistoryDestination : UiEvent

/** The style of the cached entry is selected again. */
object CacheDestination : UiEvent
