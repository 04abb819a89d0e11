package app.util

/** The text-to-image home's premium features holder is models.ImageSizeHelper. */
typealias ImageSizeHelper = models.ImageSizeHelper
