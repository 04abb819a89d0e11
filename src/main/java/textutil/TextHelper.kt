package textutil

/** toString() tail of the home event classes: appends a String field and the closing text. */
object TextHelper {
    @JvmStatic
    fun appendString(builder: StringBuilder, value: String?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
