package app.repository

import models.ImageSizeHelper
import javax.inject.Inject

/** The core config the text-to-image home reads at start: which features are for subscribers. */
class RemoteConfig @Inject constructor() {
    operator fun invoke(): ImageSizeHelper = ImageSizeHelper()
}
