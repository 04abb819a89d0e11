package format

/** A save format of the results' format list. */
typealias ResultItem = selection.SelectableItem

/** The format generated images are exported in. */
typealias OutputFormat = export.ExportFormat
