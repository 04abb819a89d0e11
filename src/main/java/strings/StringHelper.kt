package strings

/** toString() tails of the data-class event classes: appends a Boolean field and the closing text. */
object StringHelper {
    @JvmStatic
    fun appendBoolean(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
