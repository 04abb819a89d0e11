package com.google.android.gms.ads.internal.client

/**
 * The app's own small string helpers that ended up under this name: the Int tail of a data-class
 * toString(), and the readable name of a share target.
 */
object StringHelpers {
    /** Appends an Int field and the closing text of a toString(). */
    @JvmStatic
    fun appendInt(builder: StringBuilder, value: Int, suffix: String): String =
        builder.append(value).append(suffix).toString()

    /** The name of a share target as shown to the user (the target's own toString()). */
    @JvmStatic
    fun nameOf(target: Any?): String = target.toString()
}
