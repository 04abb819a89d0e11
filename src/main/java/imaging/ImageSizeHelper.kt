/*
 * Gives imaging code models.ImageSizeHelper under its own package name.
 */
package imaging

typealias ImageSizeHelper = models.ImageSizeHelper
