package image

/** Where the current generation run stands. */
enum class GenerationStatus { INITIAL }

/** File format for saving and exporting results: the export formats. */
typealias FileFormat = export.ExportFormat
