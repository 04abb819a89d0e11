package entities

// The home screen names the catalog types from this package; they are the model ones.
typealias Style = model.Style
typealias Inspiration = model.Inspiration
typealias GenerationModel = model.Model
