package app.gallery

import android.app.Activity
import android.content.Context
import android.net.Uri

object GalleryPaths {
    /** A file path made safe to stand as one route segment or query value ("/" and spaces escaped). */
    fun encode(path: String): String = Uri.encode(path)
}

/** The seeds a new generation draws from. */
val seedRange: IntRange = 1..999_999_999

/** The Activity behind context (utils.findActivity); null if none. */
fun findActivity(context: Context): Activity? = utils.findActivity(context)
