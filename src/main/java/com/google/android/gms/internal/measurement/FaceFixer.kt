package com.google.android.gms.internal.measurement

import android.graphics.Bitmap
import network.ApiService
import javax.inject.Inject
import javax.inject.Singleton

/** The face fix of a generated image, done by the backend. */
@Singleton
class FaceFixer @Inject constructor(private val api: ApiService) {
    /** The image with its faces restored, or null when the backend could not do it. */
    suspend fun processFaceBitmap(bitmap: Bitmap): Bitmap? = api.faceFix(bitmap).getOrNull()
}
