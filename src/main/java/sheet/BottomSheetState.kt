package sheet

/** The sheet and action holder the graph shares with its screens. */
typealias BottomSheetState = app.state.BottomSheetState
