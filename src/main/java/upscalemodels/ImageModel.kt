package upscalemodels

/** An image of the batch upscale results. */
typealias ImageModel = upscaleimages.UpscaledImage
