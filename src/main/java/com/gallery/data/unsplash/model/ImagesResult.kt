package com.gallery.data.unsplash.model

/** An Unsplash photo search result; [urls] holds the photo's sizes. */
data class ImagesResult(val urls: Urls)

/** The sizes of an Unsplash photo; [full] is the one picked. */
data class Urls(val full: String)
