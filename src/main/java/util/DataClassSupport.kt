package util

/** The equals/hashCode/toString pieces that the Java data classes share. */
object DataClassSupport {
    /** One step of a data-class hashCode: adds the field's hash (0 for null) and multiplies. */
    @JvmStatic
    fun combineHash(value: Any?, accumulated: Int, multiplier: Int): Int =
        (accumulated + (value?.hashCode() ?: 0)) * multiplier

    /** Appends the last String field and the closing text of a toString(). */
    @JvmStatic
    fun appendClosing(builder: StringBuilder, value: String?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
