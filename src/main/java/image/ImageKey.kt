/*
 * Lets image code use selection.ImageKey under a local name.
 */
package image

typealias ImageKey = selection.ImageKey
