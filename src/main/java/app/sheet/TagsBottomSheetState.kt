package app.sheet

/** The tags sheet of the shared view model (whether it shows, and the tags to pick from). */
typealias TagsBottomSheetState = uistate.TagsState
