/*
 * Local names for model.ImageGroup and model.GeneratedImage, used unchanged.
 */
package app.generation

typealias GeneratedCollection = model.ImageGroup
typealias GeneratedImage = model.GeneratedImage
