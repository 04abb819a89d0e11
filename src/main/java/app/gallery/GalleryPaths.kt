package app.gallery

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri

object GalleryPaths {
    /** A file path made safe to stand as one route segment or query value ("/" and spaces escaped). */
    fun encode(path: String): String = Uri.encode(path)
}

/** The seeds a new generation draws from. */
val seedRange: IntRange = 1..999_999_999

/** The Activity behind context, unwrapping ContextWrappers (e.g. a Compose LocalContext); null if none. */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
