package app.util

import android.os.Bundle

object BundleUtils {
    /** A bundle holding one String value, e.g. the "screen_name" parameter of an analytics event. */
    fun bundleOf(key: String, value: String): Bundle = Bundle().apply { putString(key, value) }
}
