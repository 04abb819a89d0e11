package com.gallery.data.google.model

/** A Google image search result; [originalImageUrl] is the full image to pick. */
data class GoogleImage(val originalImageUrl: String? = null)
