package bundles

import android.os.Bundle

object BundleFactory {
    /** A bundle holding one string parameter, as analytics events take them. */
    fun of(key: String, value: String): Bundle = Bundle().apply { putString(key, value) }
}
