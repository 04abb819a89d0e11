package events

import selection.SelectionState

/** The gallery's selection settings changed to state. */
class SelectionChanged(val state: SelectionState)
