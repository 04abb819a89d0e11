package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import common.Resource
import java.io.File
import java.io.FileOutputStream

/** Small helpers of the app's that ended up under this name. */
object AppHelpers {
    /**
     * True when the device has no connection. The art generators then skip the request for a
     * user who sees no ads instead of letting it fail.
     */
    @JvmStatic
    fun isOffline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        val info = manager?.activeNetworkInfo
        @Suppress("DEPRECATION")
        return info == null || !info.isConnected
    }

    /** Writes bitmap as a PNG into the cache directory and returns the file's path. */
    @JvmStatic
    fun saveToCache(context: Context, bitmap: Bitmap): String {
        val dir = File(context.cacheDir, "shared_images").apply { mkdirs() }
        val file = File(dir, "image_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /** The data of a loaded Resource; null while it loads or after it failed. */
    @JvmStatic
    fun <T> dataOf(resource: Resource<T>?): T? = if (resource is Resource.Success) resource.data else null

    /** The same kind of Resource (loaded, loading, failed) with its data passed through mapper. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T, R> mapData(resource: Resource<T>, mapper: (T) -> R): Resource<R> {
        val mapped = resource.data?.let { mapper(it) }
        return when (resource) {
            is Resource.Success -> Resource.Success(mapped as R)
            is Resource.Loading -> Resource.Loading(mapped)
            is Resource.Error -> Resource.Error(resource.message ?: "", mapped)
        }
    }
}
