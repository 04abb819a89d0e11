package outline

/** toString() tail of the remix event classes: appends a Boolean field and the closing text. */
object BooleanOutlines {
    @JvmStatic
    fun appendBooleanAndBuild(builder: StringBuilder, value: Boolean, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
