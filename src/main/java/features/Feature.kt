package features

/** The settings taps that are reported with their screen (locked, info, disabled). */
typealias Feature = app.feature.Feature
