/*
 * Lets code in app.imagine.model name selection.ImageKey as ImageKey.
 */
package app.imagine.model

typealias ImageKey = selection.ImageKey
