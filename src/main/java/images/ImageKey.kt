/*
 * Lets images code use selection.ImageKey; both names mean one type.
 */
package images

typealias ImageKey = selection.ImageKey
