package status

/** How a results-strip thumbnail is drawn. */
typealias EnabledStatus = app.results.ThumbStatus
