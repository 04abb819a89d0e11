package app.state

/** The settings of the result being edited (the result screen's state). */
typealias ResultUiState = event.ResultUiState
