package saved

/** State of a Saved screen: whether a save is still running. */
data class SavedUiState(val isSaving: Boolean = false)

/** An analytics event sent from a Saved screen. */
data class TrackEvent(val name: String)
