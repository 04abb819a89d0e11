package app.model

typealias Model = model.Model
typealias Style = model.Style
typealias RemixMode = model.RemixMode

/** The style a style card's heart click passes. */
typealias SettingsItem = model.Style
