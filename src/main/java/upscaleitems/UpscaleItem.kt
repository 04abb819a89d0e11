package upscaleitems

/** One image of the batch upscale (the same type as the batch result lists). */
typealias UpscaleItem = upscaleimages.UpscaledImage
