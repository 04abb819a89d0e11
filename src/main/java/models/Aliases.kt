package models

typealias Model = model.Model

/**
 * The text-to-image home's core configuration (premium features), as remote config serves it; the
 * screens only pass it on.
 */
class ImageSizeHelper
