/*
 * Makes generated.GeneratedImage the same class as model.GeneratedImage.
 */
package generated

typealias GeneratedImage = model.GeneratedImage
