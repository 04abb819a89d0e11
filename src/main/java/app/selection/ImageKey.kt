/*
 * Lets app.selection code use selection.ImageKey under its own package.
 */
package app.selection

typealias ImageKey = selection.ImageKey
