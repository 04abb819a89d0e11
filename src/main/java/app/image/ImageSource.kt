package app.image

/** Where an image shown by ImageContentLambda was loaded from: a url, a uri, a file or a bitmap. */
data class ImageSource(val model: Any?)
