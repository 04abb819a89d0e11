package com.gallery.data.deviant_art.model.art

/** A DeviantArt image search result; [preview] holds the image to pick. */
data class Art(val preview: Preview? = null)

/** The preview image of an [Art]. */
data class Preview(val url: String? = null)
