package app.remix.ui

import generated.GeneratedImage

// Accepts the image and does nothing with it.
private fun ItemValidator() = { item: GeneratedImage ->
}
