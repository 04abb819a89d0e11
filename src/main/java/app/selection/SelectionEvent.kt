package app.selection

/** A selection made by the user, handed on as it came. */
data class SelectionEvent(val userInputEvent: Any?)
