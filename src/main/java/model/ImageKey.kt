/*
 * Lets the model package name selection's ImageKey type directly.
 */
package model

typealias ImageKey = selection.ImageKey
