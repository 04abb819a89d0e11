package strings

/** toString() tail of the remix event classes: appends a String field and the closing text. */
object StringOutlines {
    @JvmStatic
    fun appendStringAndBuild(builder: StringBuilder, value: String?, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
